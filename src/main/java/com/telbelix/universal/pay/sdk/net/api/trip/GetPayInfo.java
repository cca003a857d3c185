/*
 * Fields identifying an order by token and out_trade_id when fetching its full prepay details.
 */
package com.telbelix.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * 获取完整的预支付信息
 * 变价之后(getpaystatus返回中有isChangePay=1)，也可通过本字段获取新的价格变动信息
 */
public class GetPayInfo implements Serializable {

    public String token;
    public String out_trade_id;
}
