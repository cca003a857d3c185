/*
 * Request body for a price-change event, naming the order by token and out_trade_id and saying
 * which user choice changed.
 */
package com.telbelix.universal.pay.sdk.net.api.trip;

import java.io.Serializable;

/**
 * 变价事件请求参数
 */
public class ChangePayInfo implements Serializable {

    public String token;
    public String out_trade_id;
    public int change_type;//变更类型:1:改渠道，2:改积分，3:改领券
    public String user_select;//用户选择
    public String pay_channels;//改渠道时填写，拼装的渠道号
}
