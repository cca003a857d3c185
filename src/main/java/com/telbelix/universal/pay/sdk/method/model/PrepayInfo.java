/*
 * Prepay response parsed by Gson. AliPayMethod reads zfbParams and rejects the object in
 * isParamValid when that field is null.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrepayInfo implements Serializable {
    @SerializedName("result_type") public int resultType;
    @SerializedName("zfb_params") public AliPayModel zfbParams;
    @SerializedName("weixin_params") public WeixinPayModel weixinParams;
}
