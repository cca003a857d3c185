/*
 * Hosts web pages inside an Activity that must also implement JsCallback, with JavaScript, DOM
 * storage and strict mixed-content settings turned on. Each navigation goes to BridgeViewClient,
 * which URL-decodes it and offers it to BridgeDispatcher before default loading. Both clients send
 * page titles to the host's JsCallback. BridgeChromeClient drives a thin progress bar that is
 * added as a child view. The three constructors repeat the same setup, so any change to settings
 * must be made in all of them.
 */
package com.dalterio.psnger.business.common.webview.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.ui.webview.bridge.BridgeContainer
import app.ui.webview.bridge.BridgeDispatcher
import app.ui.webview.bridge.JsCallback
import app.util.DeviceUtil
import app.util.Logger
import java.net.URLDecoder

/**
 * 桥接控制处理类
 */
@SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
class BridgeWebView : WebView, BridgeContainer {
    /**
     * Set to the hosting Activity cast to JsCallback; an Activity that does not implement
     * JsCallback makes construction throw ClassCastException.
     */
    private var jsCallback: JsCallback

    /**
     * Exposed through BridgeContainer so the nested clients reach the host as container.updateUI.
     */
    override fun getUpdateUI() = jsCallback

    /**
     * A non-Activity context throws before any setting is applied; the steps then run as settings,
     * clients, progress bar.
     */
    constructor(context: Context) : super(context) {
        if (getContext() !is Activity) {
            throw RuntimeException("BridgeWebView only support Activity context")
        }
        jsCallback = getContext() as JsCallback
        settings.let {
            it.javaScriptEnabled = true
            it.pluginState = WebSettings.PluginState.ON
            it.allowFileAccess = false
            it.loadsImagesAutomatically = true
            it.useWideViewPort = true
            it.builtInZoomControls = false
            it.defaultTextEncodingName = "UTF-8"
            it.domStorageEnabled = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.javaScriptCanOpenWindowsAutomatically = false
            // The tag is appended with no separating space, directly after whatever user agent the
            // WebView already reports.
            it.userAgentString = it.userAgentString + "mvppassenger/Android"
            // Render priority is set only below API 18, where WebSettings still honours it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            }
            //打开inspector调试,Android4.4以上支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DeviceUtil.isDebuggable(getContext())) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0以上版本https
                it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        // Both clients get this view as their container and call back into showProgress,
        // hideProgress and the JsCallback.
        webChromeClient = BridgeChromeClient(this)
        webViewClient = BridgeViewClient(this)
        initProgressBar()
    }

    /**
     * Inflation constructor; performs exactly the same checks and setup as the single-argument
     * one.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (getContext() !is Activity) {
            throw RuntimeException("BridgeWebView only support Activity context")
        }
        jsCallback = getContext() as JsCallback
        settings.let {
            it.javaScriptEnabled = true
            it.pluginState = WebSettings.PluginState.ON
            it.allowFileAccess = false
            it.loadsImagesAutomatically = true
            it.useWideViewPort = true
            it.builtInZoomControls = false
            it.defaultTextEncodingName = "UTF-8"
            it.domStorageEnabled = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.javaScriptCanOpenWindowsAutomatically = false
            it.userAgentString = it.userAgentString + "mvppassenger/Android"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            }

            //打开inspector调试,Android4.4以上支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DeviceUtil.isDebuggable(getContext())) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0以上版本https
                it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        webChromeClient = BridgeChromeClient(this)
        webViewClient = BridgeViewClient(this)
        initProgressBar()
    }

    /**
     * Styled inflation constructor; same checks and setup as the others.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        if (getContext() !is Activity) {
            throw RuntimeException("BridgeWebView only support Activity context")
        }
        jsCallback = getContext() as JsCallback
        settings.let {
            it.javaScriptEnabled = true
            it.pluginState = WebSettings.PluginState.ON
            it.allowFileAccess = false
            it.loadsImagesAutomatically = true
            it.useWideViewPort = true
            it.builtInZoomControls = false
            it.defaultTextEncodingName = "UTF-8"
            it.domStorageEnabled = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.javaScriptCanOpenWindowsAutomatically = false
            it.userAgentString = it.userAgentString + "mvppassenger/Android"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            }

            //打开inspector调试,Android4.4以上支持
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DeviceUtil.isDebuggable(getContext())) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0以上版本https
                it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        webChromeClient = BridgeChromeClient(this)
        webViewClient = BridgeViewClient(this)
        initProgressBar()
    }

    /**
     * Returning this lets the clients call showProgress and hideProgress through the
     * BridgeContainer interface.
     */
    override fun getWebView() = this

    /**
     * Assigned by initProgressBar at the end of every constructor, so it is set before either
     * client can report progress.
     */
    lateinit var mProgressBar: ProgressBar

    fun initProgressBar() {
        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // The height of 6 is in raw pixels, because LayoutParams takes pixels rather than dp; the
        // width fills the parent.
        mProgressBar.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6)
        // ProgressBar sets the ClipDrawable level in proportion to progress, so progress 40 out of
        // the default max 100 shows the left 40% of the color, starting from the start edge.
        mProgressBar.progressDrawable = ClipDrawable(ColorDrawable(0xfffc9153.toInt()), Gravity.START, ClipDrawable.HORIZONTAL)
        mProgressBar.visibility = View.GONE
        addView(mProgressBar)
    }

    /**
     * Sets visibility on every call, so the bar reappears after a hide when the next page begins
     * loading.
     */
    fun showProgress(progress: Int) {
        mProgressBar.visibility = View.VISIBLE
        mProgressBar.progress = progress
    }


    fun hideProgress() {
        mProgressBar.visibility = View.GONE
    }

    /**
     * 拦截消息
     */
    class BridgeViewClient(val container: BridgeContainer) : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.logDebug("onPageFinished " + view.title)
            // URLUtil.isNetworkUrl is true only for http and https strings, so a title that is
            // itself such a URL is not sent to the host.
            if (!URLUtil.isNetworkUrl(view.title))
                container.updateUI.call(view.title)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Decoding turns "%20" and "+" into spaces; a malformed escape such as "%zz" throws
            // IllegalArgumentException, and the raw URL is used instead.
            val decodeUrl = try { URLDecoder.decode(url, "UTF-8") } catch (e: IllegalArgumentException) { url }
            // The dispatcher sees the decoded URL but the superclass sees the original one; a true
            // result from the dispatcher consumes the navigation, and otherwise the default
            // WebViewClient decides.
            return (BridgeDispatcher.INSTANCE.dispatch(decodeUrl, container))
                    || super.shouldOverrideUrlLoading(view, url)
        }
    }

    class BridgeChromeClient(val container: BridgeContainer) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Any value below 100, e.g. 35, shows the bar at that fill; 100 hides it.
            if (newProgress < 100) {
                container.webView.showProgress(newProgress)
            } else {
                container.webView.hideProgress()
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            //更新标题
            Logger.logDebug("onReceivedTitle $title")
            // Every received title is forwarded without the URL filter used in onPageFinished, so
            // the host may get the same title twice for one page.
            container.updateUI.call(title)
        }
    }
}
