/*
 * Stand-in for the Bugly crash-reporting SDK's CrashReport (a reporting service that can't be reached here):
 * only the member the app calls; it records that reporting was set up and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in, app id " + appId);
    }
}
