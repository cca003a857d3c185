/*
 * Builds the channel object for a PayParamObject from its channelId.
 */
package com.telbelix.universal.pay.sdk.method.internal;

import android.content.Context;

import androidx.annotation.Keep;

import com.telbelix.universal.pay.sdk.method.alipay.AliPayMethod;
import com.telbelix.universal.pay.sdk.method.model.PayParamObject;
import com.telbelix.universal.pay.sdk.method.weixin.WeixinPayMethod;

@Keep
public class PayMethodFactory {

    public static PayMethod getMethod(Context context, PayParamObject param) {
        // 128, 170 and 172 give AliPayMethod, and 127, 171 and 173 give WeixinPayMethod, which
        // also receives the id. Any other value, such as 0, gives InnerPayMethod, which completes
        // without paying.
        switch (param.channelId) {
            case 128:
            case 170:
            case 172:
                return new AliPayMethod(context);
            case 127:
            case 171:
            case 173:
                return new WeixinPayMethod(context, param.channelId);
            default:
                return new InnerPayMethod(context);
        }
    }
}
