/*
 * Signing data under keys sign_url and sign_params: a URL and a raw parameter map. PayParamObject
 * carries it as signData.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class SignObj implements Serializable
{
    @SerializedName("sign_url") public String signUrl; // 签约url
    @SerializedName("sign_params") public Map signParans; // 签约参数
}
