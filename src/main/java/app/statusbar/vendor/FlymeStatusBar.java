/*
 * Turns Flyme's dark status bar icon bit on or off in an activity's window attributes, through
 * reflection on WindowManager.LayoutParams.
 */
package app.statusbar.vendor;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

import app.statusbar2.StatusBarImpl;

public class FlymeStatusBar implements StatusBarImpl {

  @Override public void setLightStatusBar(Activity activity, boolean dark) {
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    try {
      Class<?> instance = WindowManager.LayoutParams.class;
      Field darkFlag = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
      Field meizuFlags = instance.getDeclaredField("meizuFlags");

      darkFlag.setAccessible(true);
      meizuFlags.setAccessible(true);

      // The bit is read from a static field, so the receiver is null; the flag word is read from
      // this window's own attributes.
      int bit = darkFlag.getInt(null);
      int value = meizuFlags.getInt(lp);

      if (dark) {
        value |= bit;
      } else {
        value &= ~bit;
      }
      meizuFlags.setInt(lp, value);
      // Writing the attributes back is what makes the window pick up the changed flags.
      activity.getWindow().setAttributes(lp);

      darkFlag.setAccessible(false);
      meizuFlags.setAccessible(false);
    } catch (Exception e) {
      // Where these fields do not exist, getDeclaredField throws before anything is written, so
      // the window stays as it was.
      e.printStackTrace();
    }
  }
}
