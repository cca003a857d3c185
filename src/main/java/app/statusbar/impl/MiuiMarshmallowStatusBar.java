/*
 * Applies the MIUI extra-flag dark mode first, then the standard Marshmallow light-status-bar
 * call, so both mechanisms are set.
 */
package app.statusbar.impl;

import android.app.Activity;

/**
 * Miui Marshmallow StatusBar
 */
public class MiuiMarshmallowStatusBar extends MiuiStatusBar {
    @Override
    public void setDarkMode(Activity activity, boolean dark) {
        super.setDarkMode(activity, dark);
        new app.statusbar.vendor.MarshmallowStatusBar().setLightStatusBar(activity, dark);
    }
}
