/*
 * Switches MIUI's dark status bar mode by reflection: it reads the flag constant from MIUI's
 * layout params class and calls the window's setExtraFlags with it.
 */
package app.statusbar.vendor;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.statusbar2.StatusBarImpl;

public class MiuiStatusBar implements StatusBarImpl {

  @Override public void setLightStatusBar(Activity activity, boolean dark) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      int darkModeFlag;
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      // The field is static, so the object passed to getInt is ignored.
      darkModeFlag = field.getInt(layoutParams);

      // The flag always goes in the second argument; only the first argument changes, between the
      // flag and 0.
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      //只需要将第一个参数[key/value]中的value改为0，就能改变状态栏字体的颜色.
      extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
    } catch (Exception e) {
      // If MIUI's class or method is missing, an exception is thrown and only its stack trace is
      // printed.
      e.printStackTrace();
    }
  }
}
