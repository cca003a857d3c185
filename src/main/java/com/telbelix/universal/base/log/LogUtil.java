package com.telbelix.universal.base.log;

import app.util.Logger;

/**
 * The pay SDK's log calls, forwarded to the app's Logger.
 */
public final class LogUtil {

    public static void fi(String tag, String msg) {
        Logger.INSTANCE.logDebug(tag + ": " + msg, new Object[0], null);
    }

    public static void fi(String msg) {
        Logger.INSTANCE.logDebug(msg, new Object[0], null);
    }

    public static void d(String tag, String msg) {
        Logger.INSTANCE.logDebug(tag + ": " + msg, new Object[0], null);
    }
}
