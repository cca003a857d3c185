/*
 * Base activity that owns one FragmentRouter bound to the fragment_container view and forwards
 * show and back queries to it.
 */
package app.ui.router;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.business.common.router.FragmentRouter;

/**
 * 可路由页面的 Activity。
 */
public abstract class RouterActivity extends AppCompatActivity {

  public Router fragmentRouter;
  
  public final Router getRouter() {
    return fragmentRouter;
  }
  
  public final void showFragment(Class<? extends Fragment> _class, Bundle extras, boolean anim) {
    getRouter().showFragment(_class, extras, anim);
  }
  
  public final boolean canGoBack() {
    return getRouter().canGoBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The router is built before super.onCreate because fragments restored there run onAttach,
    // which reads getRouter(). If it were built after, they would receive null.
    fragmentRouter = new FragmentRouter(this, R.id.fragment_container);
    
    super.onCreate(savedInstanceState);
  }
}
