/*
 * Hosts a BridgeWebView inside a fragment. onCreateView inflates the layout and onViewCreated
 * looks up the web view; callers then drive it through loadUrl and goBackIfPossible. onDestroy
 * tears the web view down, detaching it from its parent first.
 */
package com.dalterio.psnger.business.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.business.common.webview.bridge.BridgeWebView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WebFragment extends Fragment {
    public BridgeWebView webView;

    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        webView = view.findViewById(R.id.webview);
    }

    /**
     * Returns true when the web view handled back navigation, so a caller falls back to its own
     * back handling only on false. This needs onViewCreated to have run first, since webView is
     * set there.
     */
    public final boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public final void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearFocus();

        // The web view is detached from its parent before removeAllViews and destroy, so the
        // hierarchy no longer holds the destroyed view.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) this.viewCache.clear();
    }
}
