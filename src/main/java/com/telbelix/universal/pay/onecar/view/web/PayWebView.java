package com.telbelix.universal.pay.onecar.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import pay.web.client.PayWebChromeClient;
import pay.web.client.PayWebViewClient;

/**
 * The web view of the pay SDK's pages, with the SDK's web clients installed.
 */
public class PayWebView extends WebView {

    public PayWebView(Context context) {
        this(context, null);
    }

    public PayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new PayWebViewClient(this));
        setWebChromeClient(new PayWebChromeClient(this));
    }
}
