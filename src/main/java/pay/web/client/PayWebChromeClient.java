/*
 * A WebChromeClient whose constructor accepts the PayWebView and ignores it.
 */
package pay.web.client;

import android.webkit.WebChromeClient;

import com.telbelix.universal.pay.onecar.view.web.PayWebView;

public class PayWebChromeClient extends WebChromeClient {

	public PayWebChromeClient(PayWebView webView)
	{
	}
}
