/*
 * Payment status parsed by Gson: numeric status and detail codes, a message, and a nested bill
 * record from the order detail bean under key bill_basic.
 */
package com.telbelix.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayStatus implements Serializable {
    @SerializedName("pay_status")
    public int payStatus;
    @SerializedName("pay_status_detail")
    public int payStatusDetail;
    @SerializedName("pay_status_msg")
    public String statusMsg;

    @SerializedName("bill_basic")
    public com.dalterio.psnger.business.bean.OrderDetail.Data.BasicData.PayResult.BillBasic basicBill;
}
