/*
 * Detects the platform: MIUI from keys in the system build.prop file, Flyme from the display build
 * string, and Marshmallow or later from the SDK level.
 */
package app.statusbar;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * System util
 * <p>
 */
public class SystemUtil {
    /**
     * 判断是否是MIUI
     *
     * @return true if MIUI
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static boolean isMiui() {
        FileInputStream fis = null;
        try {
            // A missing or unreadable file, or any other failure while loading, makes this return
            // false.
            File build = new File(Environment.getRootDirectory(), "build.prop");
            fis = new FileInputStream(build);
            Properties prop = new Properties();
            prop.load(fis);
            // Any one of the three keys being present is enough to report MIUI.
            return prop.getProperty("ro.miui.ui.version.code") != null
                    || prop.getProperty("ro.miui.ui.version.name") != null
                    || prop.getProperty("ro.miui.internal.storage") != null;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // fail silently
            }
        }
    }

    /**
     * 判断是否是魅族系统
     *
     * @return true if Flyme
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static boolean isFlyme() {
        // Case-sensitive prefix check, so "flyme…" would not match.
        return Build.DISPLAY.startsWith("Flyme");
    }

    /**
     * 判断是6.0及以上版本
     *
     * @return true if sdk version >= 23
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public static boolean isMarshmallowOrLater() {
        // Build.VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
