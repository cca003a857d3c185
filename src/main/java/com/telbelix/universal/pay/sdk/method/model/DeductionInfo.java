/*
 * A deduction entry parsed by Gson, with status, type, name, url, cost and coupon id.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeductionInfo implements Serializable {

    @SerializedName("deduction")
    public String deduction;
    @SerializedName("status")
    public int status;
    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("cost")
    public long cost;

    public String info;
    @SerializedName("coupon_id")
    public String couponId;
    public String deduction_id;
}
