/*
 * Token and order id sent when querying an order's payment status.
 */
package com.telbelix.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * 查询支付状态字段
 */
public class GetPayStatus implements Serializable {

    public String token;
    public String out_trade_id;
}
