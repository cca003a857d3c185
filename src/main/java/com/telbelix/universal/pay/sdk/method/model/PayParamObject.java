/*
 * Carries the parameters that select a channel. PayMethodFactory switches on channelId and passes
 * it on to WeixinPayMethod.
 */
package com.telbelix.universal.pay.sdk.method.model;

import java.io.Serializable;

public class PayParamObject implements Serializable {
    public int channelId;//支付渠道
    public String wxAppId;

    public SignObj signData;

    public int needSign;
    public int needPwd;
}
