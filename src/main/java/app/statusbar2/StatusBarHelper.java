/*
 * Chooses one status bar implementation when the class loads, based on the ROM and the API level,
 * then uses it to colour the bar and switch its icon mode. setStatusBar is the entry point. On
 * Lollipop and later it sets the colour unless white is passed, and then always applies the light
 * or dark mode.
 */
package app.statusbar2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.statusbar.vendor.CompositeStatusBar;
import app.statusbar.vendor.DefaultStatusBar;
import app.statusbar.vendor.FlymeStatusBar;
import app.statusbar.vendor.MarshmallowStatusBar;
import app.statusbar.vendor.MiuiStatusBar;

public class StatusBarHelper {

  public static final StatusBarImpl impl;

  static {
    // The order matters. MIUI on 6.0 or later gets both the MIUI and the standard calls, and older
    // MIUI gets only its own. Flyme is checked next, then any 6.0 or later device; all others fall
    // back to the default. isMiui reads build.prop on each call, so the file may be read twice
    // here.
    if (DeviceUtils.isMiui() && DeviceUtils.isMarshmallowOrLater()) {
      impl = new CompositeStatusBar();
    } else if (DeviceUtils.isMiui()) {
      impl = new MiuiStatusBar();
    } else if (DeviceUtils.isFlyme()) {
      impl = new FlymeStatusBar();
    } else if (DeviceUtils.isMarshmallowOrLater()) {
      impl = new MarshmallowStatusBar();
    } else {
      impl = new DefaultStatusBar();
    }
  }

  /**
   * 设置状态栏颜色
   */
  public static void setStatusBarColor(Activity activity, int statusColor) {
    int version = Build.VERSION.SDK_INT;

    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    if (version >= Build.VERSION_CODES.LOLLIPOP) {
      // The layout extends under the status bar, and the window paints the bar background itself
      // in the given colour.
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(statusColor);
    } else {
      // Below Lollipop no colour can be set; only the stable layout flag is applied.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
  }

  public static void setStatusBar(Activity activity, int statusColor, boolean setLight) {
    // A null activity, or a device older than Lollipop, makes the call a no-op.
    if (activity == null) return;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // White means keep the current colour. setLightMode relies on this to change only the icon
      // mode, so a white colour request never reaches setStatusBarColor.
      if (statusColor != Color.WHITE) {
        setStatusBarColor(activity, statusColor);
      }
      impl.setLightStatusBar(activity, setLight);
    }
  }

  public static void setLightMode(Activity activity, boolean setLight) {
    setStatusBar(activity, Color.WHITE, setLight);
  }
}
