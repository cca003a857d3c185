package app.statusbar;

import android.app.Activity;

/**
 * StatusBarHelper picks one implementation per device at class load.
 */
public interface StatusBarStyle {
    /**
     * Dark icon mode
     *
     * @param activity activity
     * @param dark     Dark icon mode or not
     */
    void setDarkMode(Activity activity, boolean dark);
}
