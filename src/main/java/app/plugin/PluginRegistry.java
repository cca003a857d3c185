/*
 * Keeps the registered sign-in plugins in a static list, in registration order with one entry per
 * name, plus the latest view plugin. A ViewPlugin is also an ActivityPlugin, so it lands in the
 * list as well as in currentPlugin.
 */
package app.plugin;

import android.text.TextUtils;

import app.plugin.view.ViewPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    public static List<ActivityPlugin> plugins;
    public static ViewPlugin currentPlugin;

    /** Sign-in plugins are listed in their order; a view plugin is also the current one (operator sign-in). */
    public static void register(Plugin plugin) {
        if (plugin instanceof ActivityPlugin) {
            // The list is created on first registration, so getPlugins returns null until then.
            plugins = plugins == null ? new ArrayList<>() : plugins;
            plugins.removeIf(p -> p.name().equals(((ActivityPlugin) plugin).name())); // registered again: replaced
            plugins.add((ActivityPlugin) plugin);
        }
        if (plugin instanceof ViewPlugin) {
            currentPlugin = (ViewPlugin) plugin;
        }
    }

    public static ViewPlugin getCurrentPlugin() {
        return currentPlugin;
    }

    public static List<ActivityPlugin> getPlugins() {
        return plugins;
    }

    /**
     * Builds a new list of only the enabled plugins and swaps it in; for [a enabled, b disabled]
     * the list becomes [a].
     */
    public static void removeDisabled() {
        if (plugins != null && plugins.size() > 0) {
            List<ActivityPlugin> left = new ArrayList<>();
            for (ActivityPlugin value : getPlugins()) {
                if (value.isEnabled()) {
                    left.add(value);
                }
            }
            plugins = left;
        }
    }

    public static ActivityPlugin findPlugin(String name) {
        if (!TextUtils.isEmpty(name) && plugins != null) {
            for (ActivityPlugin value : plugins) {
                // A disabled plugin is skipped even when its name matches.
                if (name.equals(value.name()) && value.isEnabled()) {
                    return value;
                }
            }
        }
        return null;
    }
}
