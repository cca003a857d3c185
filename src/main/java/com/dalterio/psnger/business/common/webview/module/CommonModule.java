/*
 * Exposes two methods to page JavaScript through the bridge, each named by its JsBridgeMethod
 * annotation. Both reply by calling the JavaScript function whose name arrives in args under
 * callBack. The reply is wrapped under callBackData with app_h5 set to true.
 */
package com.dalterio.psnger.business.common.webview.module;

import androidx.annotation.Keep;

import app.ui.webview.bridge.CallbackSender;
import app.ui.webview.bridge.JsBridgeMethod;
import app.network.ApiClient;
import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep public final class CommonModule {
    @JsBridgeMethod("getUserInfo") public final void getUserInfo(JSONObject args, CallbackSender callback)
            throws JSONException {
        Intrinsics.checkParameterIsNotNull(args, "args");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> entry : ApiClient.companion.commonParams().entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
        // This is put after the loop, so it overwrites any common parameter of the same name.
        data.put("app_h5", true);
        JSONObject obj = new JSONObject();
        obj.put("callBackData", data);
        callback.callJs(args.getString("callBack"), obj);
    }

    @JsBridgeMethod("setTitle") public final void setTitle(JSONObject args, CallbackSender callback)
            throws JSONException {
        Intrinsics.checkParameterIsNotNull(args, "args");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // If callBackData or title is missing, a JSONException is thrown before the title bar or
        // the page is touched.
        String title = args.getJSONObject("callBackData").getString("title");
        Logger.INSTANCE.logDebug("setTitle " + title, new Object[0], null);
        // The title is handed to the container's updateUI before the reply, so the page hears
        // success only after the update has been passed on.
        callback.getContainer().getUpdateUI().call(title);
        JSONObject data = new JSONObject();
        data.put("app_h5", true);
        data.put("success", 1);
        JSONObject obj = new JSONObject();
        obj.put("callBackData", data);
        callback.callJs(args.getString("callBack"), obj);
    }
}
