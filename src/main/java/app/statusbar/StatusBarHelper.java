/*
 * Chooses a StatusBarStyle once, when the class loads, from the detected system. MIUI on
 * Marshmallow or later comes first, then plain MIUI, then Flyme, and otherwise the Marshmallow or
 * default implementation by SDK level. setStatusBar applies the color and icon mode through that
 * single choice.
 */
package app.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import app.statusbar.vendor.DefaultStatusBar;
import app.statusbar.impl.FlymeStatusBar;
import app.statusbar.vendor.MarshmallowStatusBar;
import app.statusbar.impl.MiuiMarshmallowStatusBar;
import app.statusbar.impl.MiuiStatusBar;

/**
 * StatusBar helper
 * <p>
 */
public class StatusBarHelper {
    public static final StatusBarStyle styleImpl;

    static {
        StatusBarStyle impl;
        // The combined MIUI and Marshmallow case must be tested before plain MIUI, or the plain
        // MIUI branch would catch it. isMiui reads build.prop on each call, so this can read it
        // twice.
        if (SystemUtil.isMiui() && SystemUtil.isMarshmallowOrLater()) {
            impl = new MiuiMarshmallowStatusBar();
        } else if (SystemUtil.isMiui()) {
            impl = new MiuiStatusBar();
        } else if (SystemUtil.isFlyme()) {
            impl = new FlymeStatusBar();
        } else {
            if (SystemUtil.isMarshmallowOrLater()) {
                // Method references adapt setLightStatusBar to the single method of
                // StatusBarStyle.
                impl = new MarshmallowStatusBar()::setLightStatusBar;
            } else {
                impl = new DefaultStatusBar()::setLightStatusBar;
            }
        }

        styleImpl = impl;
    }

    /**
     * Set the color of status bar
     */
    @SuppressWarnings({"unused"})
    public static void setStatusBar(Activity activity,
                                    int statusBarColor,
                                    boolean darkFont) {
        if (activity == null) {
            return;
        }

        // Below Lollipop this does nothing, and that includes leaving the icon mode unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusBarColor);
            styleImpl.setDarkMode(activity, darkFont);
        }
    }

    /**
     * Set status bar text color
     */
    @SuppressWarnings({"unused"})
    public static void setDarkMode(Activity activity, boolean fontToDark) {
        // The background is always set to white; only the icon darkness varies.
        setStatusBar(activity, Color.WHITE, fontToDark);
    }
}
