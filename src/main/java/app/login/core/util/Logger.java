package app.login.core.util;

import android.util.Log;

import app.stats.Analytics;
import app.stats.config.StatsConfig;

/**
 * The login SDK's log: to the host's log sink when it gave one, else to logcat.
 */
public class Logger {
    public static void log(String msg) {
        StatsConfig sink = Analytics.getInstance().getConfig() != null ? Analytics.getInstance().getConfig().stats : null;
        if (sink != null) {
            sink.log(msg);
        } else {
            Log.d("LoginSDK", String.valueOf(msg));
        }
    }
}
