package com.dalterio.sdk.safetyguard.api;

import android.widget.ImageView;

/**
 * Events of the safety panel that the host app handles: calls, images and web pages. The dialog
 * life-cycle hooks are optional.
 */
public abstract class SafetyEventListener {

    public abstract void onCallClick(int type, String number);

    public abstract void onDisplayImage(ImageView imageView, String url);

    public abstract void onOpenWebView(String title, String url, int id);

    public void beforeShowDialog() {
    }

    public void onShowDialog() {
    }

    public void onDismissDialog() {
    }
}
