/*
 * ActivityPlugin that also shows its UI in a given PluginView and reports through a
 * ViewPluginCallback.
 */
package app.plugin.view;

import android.app.Activity;

import app.plugin.ActivityPlugin;

public abstract class ViewPlugin extends ActivityPlugin {

    public abstract void show(Activity activity, PluginView container,
                              ViewPluginCallback callback);

}
