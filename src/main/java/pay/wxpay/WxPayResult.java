/*
 * Holds one payment outcome: errCode always, plus errStr when a message was given.
 */
package pay.wxpay;

public class WxPayResult {

    public int errCode;
    public String errStr;

}
