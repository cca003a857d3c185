/*
 * Receives the WxPayResult built when a WeChat payment attempt finishes.
 */
package pay.wxpay;

public interface WxPayCallback {

    void onResult(WxPayResult result);

}
