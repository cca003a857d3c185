/*
 * Channel for ids that the factory does not map to Alipay or WeChat. pay reports onComplete at
 * once, without any payment step.
 */
package com.telbelix.universal.pay.sdk.method.internal;

import android.content.Context;

import com.telbelix.universal.pay.sdk.method.model.PrepayInfo;

public class InnerPayMethod extends PayMethod {

    public InnerPayMethod(Context context) {
        super(context);
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public void pay(PrepayInfo info) {
        // The callback runs synchronously on the caller's thread, unlike AliPayMethod's posted
        // events, and no onResult follows.
        if (mCallBack != null) {
            mCallBack.onComplete();
        }
    }

    @Override
    public <T> boolean isParamValid(T param) {
        return true;
    }

    @Override
    public <T> boolean isAvailable(T object) {
        return true;
    }

}
