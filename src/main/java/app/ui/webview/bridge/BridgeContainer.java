/*
 * Supplies the bridge WebView and an update-UI callback.
 */
package app.ui.webview.bridge;

import com.dalterio.psnger.business.common.webview.bridge.BridgeWebView;

public interface BridgeContainer {
  BridgeWebView getWebView();

  JsCallback getUpdateUI();
}
