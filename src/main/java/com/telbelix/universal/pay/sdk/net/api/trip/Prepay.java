/*
 * Token, order id and joined channel string sent with the prepay request.
 */
package com.telbelix.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * 预支付字段
 */
public class Prepay implements Serializable {

    public String token;
    public String out_trade_id;
    public String pay_channels;//拼装的渠道号
}
