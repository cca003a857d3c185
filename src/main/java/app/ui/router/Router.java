/*
 * Contract between routable screens and the object that swaps their fragments: readiness, back
 * navigation, and showing or replacing a fragment class with arguments and optional animation.
 */
package app.ui.router;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 界面切换路由。
 */
public interface Router {

  /**
   * @return 切换路由的页面是否已经准备就绪
   */
  public boolean isReady();

  /**
   * 是否可以 goback
   */
  public boolean canGoBack();

  public void goBack();
  
  /**
   * 展示一个 Fragment。
   */
  public void showFragment(Class<? extends Fragment> _class, Bundle extras, boolean animate);
  
  public void replaceFragment(Class<? extends Fragment> _class, Bundle extras, boolean animate);
}
