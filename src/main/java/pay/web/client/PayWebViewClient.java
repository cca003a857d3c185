/*
 * Stands between PayWebView and its callbacks. Every overridden WebViewClient method except the
 * request-based onReceivedError passes the call to delegate when one is set. When delegate is
 * null, it uses the default WebViewClient behaviour instead. Around that forwarding, it logs page
 * start, page finish, resource loads and errors under the HybridLog tag. SSL errors are always
 * cancelled before they are forwarded. The constructor reads the view's user agent once and puts
 * it into the headers map.
 */
package pay.web.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbelix.universal.pay.onecar.view.web.PayWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改WebViewClient方法
 */
public class PayWebViewClient extends WebViewClient {
	/**
	 * When non-null, this client receives the forwarded callbacks in place of the default
	 * behaviour. The field is public, so it can be swapped at any time, and the next callback uses
	 * the new value.
	 */
	public WebViewClient delegate;
	public PayWebView webView;
	/**
	 * Starts with a single User-Agent entry taken from the view at construction.
	 */
	public Map<String, String> headers = new HashMap<>();
	/**
	 * A snapshot taken in the constructor, so later changes to the view's settings are not
	 * reflected here.
	 */
	public String userAgent;

	/**
	 * webView must be non-null, because its settings are read right away to get the user agent.
	 */
	public PayWebViewClient(PayWebView webView) {
		this.webView = webView;
		userAgent = this.webView.getSettings().getUserAgentString();
		headers.put("User-Agent", userAgent);
	}
	public final void log(String msg) {
		Log.i("HybridLog", msg);
	}


	@Override
	public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
		if (delegate == null) {
			super.doUpdateVisitedHistory(webView, url, isReload);
		} else {
			delegate.doUpdateVisitedHistory(webView, url, isReload);
		}
	}

	@Override
	public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
		if (delegate == null) {
			super.onFormResubmission(webView, dontResend, resend);
		} else {
			delegate.onFormResubmission(webView, dontResend, resend);
		}
	}

	@Override
	public void onLoadResource(WebView webView, String url) {
		if (delegate == null) {
			super.onLoadResource(webView, url);
		} else {
			delegate.onLoadResource(webView, url);
		}
		// This line is logged after forwarding, on every onLoadResource call.
		log(url + "| onLoadResource加载成功");

	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// The start and finish log lines are written before forwarding, so they appear even if the
		// delegate throws.
		log(url + "| onPageFinished结束加载");
		if (delegate == null) {
			super.onPageFinished(webView, url);
		} else {
			delegate.onPageFinished(webView, url);
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		log(url + "| onPageStarted开始加载");
		if (delegate == null) {
			super.onPageStarted(webView, url, favicon);
		} else {
			delegate.onPageStarted(webView, url, favicon);
		}
	}

	@TargetApi(21)
	@Override
	public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
		if (delegate == null) {
			super.onReceivedClientCertRequest(webView, clientCertRequest);
		} else {
			delegate.onReceivedClientCertRequest(webView, clientCertRequest);
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		if (delegate == null) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
		} else {
			delegate.onReceivedError(webView, errorCode, description, failingUrl);
		}
		// The failure is logged after forwarding, with the URL the WebView reported as failing.
		log(failingUrl + "| onReceivedError加载失败");
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// This overload never consults the delegate and logs nothing, so only the default
		// behaviour runs here.
		super.onReceivedError(view, request, error);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
		if (delegate == null) {
			super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);

		} else {
			delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
		}
	}

	@TargetApi(12)
	@Override
	public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
		if (delegate == null) {
			super.onReceivedLoginRequest(webView, realm, account, args);
		} else {
			delegate.onReceivedLoginRequest(webView, realm, account, args);
		}
	}

	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		// The load is cancelled first, so the handler is already cancelled when the default
		// handler or the delegate sees the error.
		sslErrorHandler.cancel();
		log(sslError.getUrl() + "| onReceivedSslError加载失败");
		if (delegate == null) {
			super.onReceivedSslError(webView, sslErrorHandler, sslError);
		} else {
			delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
		}
	}

	@Override
	public void onScaleChanged(WebView webView, float oldScale, float newScale) {
		if (delegate == null) {
			super.onScaleChanged(webView, oldScale, newScale);
		} else {
			delegate.onScaleChanged(webView, oldScale, newScale);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
		if (delegate == null) {
			// The boolean comes straight from the delegate, or from the default when there is
			// none, so this class never changes the decision itself.
			return super.shouldOverrideKeyEvent(webView, keyEvent);
		} else {
			return delegate.shouldOverrideKeyEvent(webView, keyEvent);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String orrignalUrl) {

		String host = null;
		String url;
		Uri uri;
		// Reads the page's current URL, falling back to its original URL when that is empty, and
		// not the URL being navigated to. If both are empty, host stays null.
		url = webView.getUrl();
		if(TextUtils.isEmpty(url)){
			url = webView.getOriginalUrl();
		}
		if(!TextUtils.isEmpty(url)){
			uri = Uri.parse(url);
			host = uri.getHost();
		}
		// The override decision comes only from the delegate, or from the default, and that client
		// receives the requested URL unchanged.
		if (delegate == null) {
			return super.shouldOverrideUrlLoading(webView, orrignalUrl);
		} else {
			return delegate.shouldOverrideUrlLoading(webView, orrignalUrl);
		}
	}
}
