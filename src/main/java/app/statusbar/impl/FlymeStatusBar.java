/*
 * Turns Flyme dark status bar icons on or off by reflection. It reads the flag bit from a static
 * field of WindowManager.LayoutParams, sets or clears that bit in the vendor flags field of the
 * window's current attributes, and writes the attributes back.
 */
package app.statusbar.impl;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

import app.statusbar.StatusBarStyle;

/**
 * Flyme status bar
 */
@SuppressWarnings("unused")
public class FlymeStatusBar implements StatusBarStyle {
    @Override
    public void setDarkMode(Activity activity, boolean dark) {
        WindowManager.LayoutParams param = activity.getWindow().getAttributes();

        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The field is static, so no receiver object is passed.
            int bit = darkFlag.getInt(null);

            int value = meizuFlags.getInt(param);
            if (dark) {
                // For example, with flags 0b0100 and bit 0b0001, setting gives 0b0101 and clearing
                // leaves 0b0100; other bits are kept.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(param, value);
            // The attributes must be written back to the window for the changed flags to take
            // effect.
            activity.getWindow().setAttributes(param);

            darkFlag.setAccessible(false);
            meizuFlags.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
