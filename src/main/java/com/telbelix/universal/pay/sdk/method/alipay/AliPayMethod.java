/*
 * Alipay payment channel. pay reads the pay string from PrepayInfo.zfbParams on a new thread. A
 * string with the alipays scheme is opened as a URL, and completion later arrives as a local
 * broadcast. Any other string goes to the SDK's PayTask, whose status code becomes onComplete or
 * onError followed by onResult. Every event is posted to the main looper.
 */
package com.telbelix.universal.pay.sdk.method.alipay;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import lib.pay.common.core.channel.ali.pay.AliPayResult;

import com.alipay.sdk.app.PayTask;
import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.sdk.method.internal.PayMethod;
import com.telbelix.universal.pay.sdk.method.model.AliPayModel;
import com.telbelix.universal.pay.sdk.method.model.PrepayInfo;
import com.telbelix.universal.pay.sdk.model.ThirdPayResult;

public class AliPayMethod<T extends PrepayInfo> extends PayMethod {
    /**
     * A local broadcast with this action ends the URL path.
     */
    public final String ALISIGNBR_ACTION = "com.examplepay.action.EXTERNAL_INTENT";
    public final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";
    public final String CODE_SUCCESS = "9000"; // 代表支付成功
    public final String CODE_CANCEL = "6001";  // 代表支付取消
    public final String CODE_PROCESSING = "8000"; // 正在处理中，支付结果确认中
    public final String CODE_UNKNOW = "6004"; // 未知原因确认失败，支付结果确认中
    /**
     * It is registered only while an alipays URL is open. On its first broadcast it unregisters
     * itself and then reports completion.
     */
    public BroadcastReceiver aliSignBR;

    public AliPayMethod(Context context) {
        super(context);
        aliSignBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
                notifyComplete();
            }
        };
    }

    @Override
    public int getPayType() {
        // 128 is one of the channel ids that PayMethodFactory maps to this class.
        return 128;
    }

    /**
     * Callers pass 1 for a cancelled payment and 0 for any other failure.
     */
    public final void notifyError(final int errCode, final String msg) {
        // Posted to the main looper because pay runs the payment on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: " + msg);
                }
            }
        });
    }

    @Override
    public void pay(final PrepayInfo info) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AliPayModel zfbParams = info.zfbParams;
                if (zfbParams.payString.startsWith(PAY_STRING_ALIPAYS)) {
                    openPayUrl(zfbParams.payString);
                } else {
                    payWithSdk(zfbParams.payString);
                }
            }
        });
        thread.start();
    }

    /**
     * This runs on the worker thread started by pay, since PayTask.pay blocks until the Alipay
     * flow returns. mContext must be an Activity because PayTask is built from it.
     */
    public final void payWithSdk(String payString) {
        final PayTask payTask = new PayTask((Activity) mContext);
        // 获取支付结果
        String resultString = payTask.pay(payString, true);
        // 解析支付结果
        AliPayResult aliPayResult = new AliPayResult(resultString);
        String resultInfo = aliPayResult.getResultInfo();
        String resultStatus = aliPayResult.getResultStatus();
        LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);
        ThirdPayResult result;
        // "9000" gives PAY_SUCCESS with onComplete, and "6001" gives PAY_CANCEL with onError(1).
        // "8000" or "6004" give PAY_UNKNOW with onComplete, because the result is still being
        // confirmed. Anything else, a null status included, gives PAY_FAIL with onError(0).
        if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
            result = ThirdPayResult.PAY_SUCCESS;
            notifyComplete();
        } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
            result = ThirdPayResult.PAY_CANCEL;
            notifyError(1, "");
        } else if (TextUtils.equals(resultStatus, CODE_PROCESSING) || TextUtils.equals(resultStatus, CODE_UNKNOW)) {
            result = ThirdPayResult.PAY_UNKNOW;
            notifyComplete();
        } else {
            result = ThirdPayResult.PAY_FAIL;
            notifyError(0, "");
        }
        // notifyResult posts to the same main looper after the complete or error event, so the
        // callback sees that event before onResult.
        notifyResult(result);
    }

    @Override
    public <T> boolean isParamValid(T param) {
        if (param == null) {
            return false;
        } else {
            PrepayInfo info = (PrepayInfo) param;
            if (info.zfbParams == null) {
                return false;
            }
        }
        return true;
    }

    public final void notifyComplete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    public final void openPayUrl(String payUrl) {
        try {
            IntentFilter filter = new IntentFilter(ALISIGNBR_ACTION);
            // The receiver is registered before startActivity, so a broadcast sent as soon as the
            // flow returns is not missed.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);
            Intent intent = new Intent();
            intent.setData(Uri.parse(payUrl));
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyError(0, "");
        }
    }

    @Override
    public <T> boolean isAvailable(T object) {
        return true;
    }
}
