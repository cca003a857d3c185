/*
 * Holds the state that channels share: the context used to launch payments and the callback set
 * through setCallBack. notifyResult is the common way for subclasses to post onResult to the main
 * thread.
 */
package com.telbelix.universal.pay.sdk.method.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telbelix.universal.pay.sdk.method.model.PrepayInfo;
import com.telbelix.universal.pay.sdk.model.ThirdPayResult;

import java.io.Serializable;

/**
 * Base for payment channels. Callers set a callback, check isParamValid and isAvailable, then call
 * pay; subclasses report only through the callback.
 */
public abstract class PayMethod implements Serializable {
    public Context mContext;
    public String mAppId = "";
    /**
     * The field is read when a posted task runs, not when it is posted, so setting it to null in
     * between drops the event.
     */
    public Callback mCallBack;

    public PayMethod(Context context) {
        mContext = context;
    }

    public abstract int getPayType();
    public abstract void pay(PrepayInfo info);

    public void setCallBack(Callback callBack) {
        mCallBack = callBack;
    }

    /**
     * Posts onResult to the main looper, so it may be called from any thread.
     */
    public void notifyResult(final ThirdPayResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallBack) {
                    mCallBack.onResult(result);
                }
            }
        });
    }

    public abstract <T> boolean isParamValid(T param);
    public abstract <T> boolean isAvailable(T object);

    public interface Callback {
        void onResult(ThirdPayResult result);
        void onError(int errCode, String msg);
        void onComplete();
    }
}
