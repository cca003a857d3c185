package app.statusbar.vendor;

import android.app.Activity;

import app.statusbar2.StatusBarImpl;

/**
 * Below API 23 without a vendor flag the icon colour cannot be changed: nothing to do.
 */
public class DefaultStatusBar implements StatusBarImpl {

  @Override public void setLightStatusBar(Activity activity, boolean dark) {
  }
}
