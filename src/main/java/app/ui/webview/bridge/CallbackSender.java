/*
 * Sends a result back to the page by running a named JavaScript function with a JSON argument in
 * the container's WebView, on the main thread.
 */
package app.ui.webview.bridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 在主线程中调用 WebView 的 JS 回调。
 */
public final class CallbackSender {

  public final BridgeContainer container;
  public final Handler handler;

  public CallbackSender(BridgeContainer bridgeContainer) {
    this.container = bridgeContainer;
    // Bound to the main looper, so tasks posted from any thread run on the main thread.
    this.handler = new Handler(Looper.getMainLooper());
  }

  public final void evaluateScript(String cbName, JSONObject json) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Builds javascript:cb(json); for example, "onDone" with {"ok":true} gives
        // javascript:onDone({"ok":true}).
        this.container.getWebView().evaluateJavascript("javascript:" + cbName + "(" + json + ")", null);
      } else {
        this.container.getWebView().loadUrl("javascript:" + cbName + "(" + json + ")");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final BridgeContainer getContainer() {
    return this.container;
  }

  public final void callJs(String callbackName, JSONObject json) {
    Thread currentThread = Thread.currentThread();
    Looper mainLooper = Looper.getMainLooper();
    // On the main thread the script runs at once; from any other thread it is queued, so it runs
    // later and in posting order.
    if (currentThread == mainLooper.getThread()) {
      evaluateScript(callbackName, json);
    } else {
      this.handler.post(new Runnable() {
        @Override
        public final void run() {
          CallbackSender.this.evaluateScript(callbackName, json);
        }
      });
    }
  }
}
