/*
 * Shared holder, looked up through Singletons, for the registered WeChat app id and the payment
 * callback. WxPayProvider writes both fields and reads the callback whenever it reports a result.
 */
package pay.wxpay;

import app.singleton.Singletons;

public class WxPayManager {

    public static WxPayManager getInstance() {
        return Singletons.getInstance(WxPayManager.class);
    }

    // 微信app id
    public String appId;
    // 微信Api callback
    public WxPayCallback callback;

    public WxPayManager() {

    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallback(WxPayCallback callback) {
        this.callback = callback;
    }

    public WxPayCallback getCallback() {
        return callback;
    }

}
