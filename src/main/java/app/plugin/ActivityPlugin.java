/*
 * Base for sign-in plugins started from an Activity, which report through a
 * ThirdPartyLoginCallback and receive activity results.
 */
package app.plugin;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityPlugin implements Plugin {
    public int id;

    public int getId() {
        return id;
    }

    public abstract String getTitle();

    public boolean isEnabled() {
        return true;
    }

    public abstract void start(Activity activity, ThirdPartyLoginCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * name() is the key PluginRegistry uses to replace and find plugins.
     */
    public abstract String name();
}
