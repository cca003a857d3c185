/*
 * Single-method string callback, the type BridgeContainer returns for getUpdateUI.
 */
package app.ui.webview.bridge;

public interface JsCallback {
  void call(String msg);
}
