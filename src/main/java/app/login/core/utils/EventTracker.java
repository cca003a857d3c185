/*
 * Builds a tracking event from an id and its own parameters and writes it to the login log as one
 * line. Two static values shared by every event, a messenger whose scene is added and a global
 * parameter map, are set by the flow. track() merges the global parameters, then the scene, then
 * the event's own parameters, so a later source overwrites an earlier one under the same key.
 */
package app.login.core.utils;

import java.util.HashMap;
import java.util.Map;

import app.login.core.util.Logger;
import app.plugin.ActivityPlugin;

import com.dalterio.unifylogin.base.model.FragmentMessenger;

/**
 * A tracking event of the login flow, with its parameters; written to the login log.
 */
public class EventTracker {
    /**
     * Static, so the last messenger set applies to every later event. While it is null, or has no
     * scene, events carry no scene.
     */
    private static FragmentMessenger messenger;
    private static Map<String, Object> globalParams;

    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    public EventTracker(String eventId) {
        this.eventId = eventId;
    }

    public EventTracker(String eventId, ActivityPlugin plugin) {
        this(eventId);
        if (plugin != null) {
            // The channel is the plugin's enum constant name.
            params.put("channel", plugin.name());
        }
    }

    public static void setMessenger(FragmentMessenger current) {
        messenger = current;
    }

    public static void setGlobalParams(Map<String, Object> params) {
        globalParams = params;
    }

    public static void track(String eventId) {
        new EventTracker(eventId).track();
    }

    public static void trackEvent(String eventId) {
        track(eventId);
    }

    public EventTracker put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker addParam(String key, Object value) {
        return put(key, value);
    }

    public void track() {
        Map<String, Object> all = new HashMap<>();
        if (globalParams != null) {
            all.putAll(globalParams);
        }
        if (messenger != null && messenger.getScene() != null) {
            all.put("scene", messenger.getScene().getSceneNum());
        }
        // Own parameters go last, so put("scene", 3) overrides the messenger's scene.
        all.putAll(params);
        Logger.log("event " + eventId + " " + all);
    }

    public void send() {
        track();
    }

    public void report() {
        track();
    }
}
