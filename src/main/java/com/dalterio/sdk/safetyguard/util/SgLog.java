/*
 * Thin wrapper over android.util.Log that puts PREFIX in front of every tag and passes each
 * message through String.valueOf, so a null message is logged as the text null.
 */
package com.dalterio.sdk.safetyguard.util;

import android.util.Log;

/**
 * The SDK's log, on android.util.Log under one tag prefix.
 */
public final class SgLog {
    private static final String PREFIX = "SafetyGuard-";

    /**
     * Only static methods, so it has no instances.
     */
    private SgLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }
}
