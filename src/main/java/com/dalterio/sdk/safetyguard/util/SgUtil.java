package com.dalterio.sdk.safetyguard.util;

import android.content.Context;

import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;

import app.util.DeviceUtil;

public final class SgUtil {
    private SgUtil() {
    }

    /**
     * The dashboard cache key of a dialog: one entry per dialog class (passenger or driver), so a
     * reopened dialog of the same kind shows the last good answer. Null for no view.
     */
    public static String getCacheKey(BaseDialogInterface.View view) {
        if (view == null) {
            return null;
        }
        return view.getClass().getName();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        return DeviceUtil.INSTANCE.getAppVersion(context);
    }
}
