/*
 * Static probes of the ROM and API level, used by StatusBarHelper to choose a status bar
 * implementation.
 */
package app.statusbar2;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DeviceUtils {

  /**
   * 判断是否是Flyme设备
   */
  public static boolean isFlyme() {
    return Build.DISPLAY.startsWith("Flyme");
  }

  /**
   * 判断是否是MIUI设备
   */
  public static boolean isMiui() {

    // Loads the system build.prop; any one of three MIUI keys is enough for a match.
    File file = new File(Environment.getRootDirectory(), "build.prop");
    FileInputStream is = null;
    try {
      is = new FileInputStream(file);
      Properties prop = new Properties();
      prop.load(is);
      return prop.getProperty("ro.miui.ui.version.code") != null
          || prop.getProperty("ro.miui.ui.version.name") != null
          || prop.getProperty("ro.miui.internal.storage") != null;
    } catch (Exception ignored) {
    } finally {
      // The stream is closed on every path, and a failure to close is ignored.
      try {
        if (is != null) {
          is.close();
        }
      } catch (IOException ignored) {
      }
    }
    return false;
  }

  /**
   * 判断6.0以上是否可以设置状态栏
   */
  public static boolean isMarshmallowOrLater() {
    // API 23 or higher.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }
}
