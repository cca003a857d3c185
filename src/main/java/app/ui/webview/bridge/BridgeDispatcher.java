/*
 * Routes URLs intercepted from a WebView. Custom-scheme calls are parsed as JSON and dispatched by
 * reflection to annotated CommonModule methods on one shared instance. tel: links go to
 * DialogFactory.dial, and any other URL returns false for the caller to handle.
 */
package app.ui.webview.bridge;

import app.util.DialogFactory;

import com.dalterio.psnger.business.common.webview.module.CommonModule;


import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * H5JSBridge 调度器。
 */
public final class BridgeDispatcher {

  public static final BridgeDispatcher INSTANCE = new BridgeDispatcher();

  public static Map<String, Method> handlers = new LinkedHashMap<>();
  public static CommonModule module = new CommonModule();

  public final boolean dispatch(String url, BridgeContainer container) {
    if (url.startsWith("mvppassenger://")) {
      String callString = url.substring(url.indexOf("?") + 1, url.length());
      
      try {
        JSONObject json = new JSONObject(callString);
        String handleName = json.getString("callHandler");
        Method handler = handlers.get(handleName);
        if (handler != null) {
          // The handler receives the parsed JSON and a CallbackSender for replying; an unknown
          // name does nothing.
          handler.invoke(module, new Object[]{json, new CallbackSender(container)});
        }
        
      } catch (Exception e) {
        // Parse, lookup and invocation failures are printed and dropped, and the URL still counts
        // as handled.
        e.printStackTrace();
      }
      
      return true;
    } else {
      if (url.startsWith("tel:")) {
        DialogFactory.INSTANCE.dial(url);
        return true;
      } else {
        return false;
      }
    }
  }

  static {
    // getMethods lists public methods only, including inherited ones.
    Method[] methods = CommonModule.class.getMethods();
    for (Method item : methods) {
      
      JsBridgeMethod annotation = item.getAnnotation(JsBridgeMethod.class);
      if (annotation != null) {
        String name = annotation.value();
        handlers.put(name, item);
      }
    }
  }
}
