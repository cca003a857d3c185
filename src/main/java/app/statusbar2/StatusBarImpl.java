package app.statusbar2;

import android.app.Activity;

/**
 * dark true asks for dark status-bar icons and text.
 */
public interface StatusBarImpl {

  void setLightStatusBar(Activity activity, boolean dark);
}
