/*
 * Holds the Alipay pay string from JSON key pay_string; AliPayMethod branches on whether it starts
 * with the alipays scheme.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AliPayModel implements Serializable {
    @SerializedName("pay_string")
    public String payString;
}
