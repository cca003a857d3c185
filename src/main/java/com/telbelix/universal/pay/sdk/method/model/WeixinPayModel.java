/*
 * WeChat pay parameters parsed by Gson: app id, nonce string, package, partner id, prepay id, sign
 * and timestamp, each from its lowercase JSON key. Every value, the timestamp included, is kept as
 * a String.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeixinPayModel implements Serializable {
    @SerializedName("appid") public String appId;
    @SerializedName("noncestr") public String nonceStr;
    @SerializedName("package") public String packageName;
    @SerializedName("partnerid") public String partnerId;
    @SerializedName("prepayid") public String prepayId;
    @SerializedName("sign") public String sign;
    @SerializedName("timestamp") public String timestamp;
}
