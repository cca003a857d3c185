/*
 * Sets MIUI dark status bar icons by reflection. It reads the flag constant from the MIUI window
 * layout params class, then calls the window's setExtraFlags method with a value and a mask.
 */
package app.statusbar.impl;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.statusbar.StatusBarStyle;

/**
 * Miui StatusBar
 */
@SuppressWarnings("unused")
public class MiuiStatusBar implements StatusBarStyle {
    @Override
    public void setDarkMode(Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // sets or clears the dark mode flag, masked by the same flag
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            // On systems without the MIUI class or the method, the exception is printed and
            // nothing changes.
            e.printStackTrace();
        }
    }
}
