/*
 * Abstract data binding that keeps five views of a settings screen as public final fields, one for
 * each row plus the title bar, next to the state that ViewDataBinding sets up.
 */
package app.binding.layout;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalterio.psnger.business.common.view.TitleBarView;

public abstract class ActivityBindingBase extends ViewDataBinding {
  public final ConstraintLayout aboutUs;
  public final ConstraintLayout closeAccount;
  public final ConstraintLayout law;
  public final ConstraintLayout logout;
  public final TitleBarView titleBar;

  /**
   * The subclass passes the views already cast; they are stored exactly as given, without checks.
   */
  public ActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout aboutUs, ConstraintLayout closeAccount, ConstraintLayout law,
      ConstraintLayout logout, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUs = aboutUs;
    this.closeAccount = closeAccount;
    this.law = law;
    this.logout = logout;
    this.titleBar = titleBar;
  }
}
