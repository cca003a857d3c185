/*
 * Runs a WeChat payment for one prepaid order through a WxPayApi helper created per instance.
 * isAvailable registers the order's app id with the helper and checks support for the channel, and
 * pay turns the order's WeChat fields into the SDK key map and starts the request. The helper
 * reports back through wxCallback, which maps the SDK result code onto ThirdPayResult values and
 * the caller's callback. The channel type fixed at construction picks the HK or standard helper
 * calls in both steps. The app id is registered only in isAvailable, while pay installs the
 * callback before each request.
 */
package com.telbelix.universal.pay.sdk.method.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import pay.wxpay.WxPayApi;
import pay.wxpay.WxPayCallback;
import pay.wxpay.WxPayProvider;
import pay.wxpay.WxPayResult;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.sdk.method.internal.PayMethod;
import com.telbelix.universal.pay.sdk.method.model.PrepayInfo;
import com.telbelix.universal.pay.sdk.method.model.WeixinPayModel;
import com.telbelix.universal.pay.sdk.model.ThirdPayResult;

import java.util.HashMap;

public class WeixinPayMethod<T extends PrepayInfo> extends PayMethod {

    /**
     * Channel code returned by getPayType; the value 173 switches both pay and isAvailable to the
     * HK helper calls.
     */
    public int mChannelType;

    public WxPayApi   mPayHelper;

    public WeixinPayMethod(Context context, int channelType) {
        super(context);
        // One helper per instance, shared by pay, registerCallback and isAvailable, so the
        // registered app id and callback live on it.
        mPayHelper = new WxPayProvider(context);
        this.mChannelType=channelType;
    }

    @Override
    public int getPayType() {
        return mChannelType;
    }

    /**
     * Copies the model fields unchanged under the SDK's lowercase keys, and businessType is always
     * the string "1"; a null model throws NullPointerException at the first read.
     */
    public final HashMap<String, Object> toPayParams(WeixinPayModel weixinPayModel) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", weixinPayModel.appId);
        params.put("partnerid", weixinPayModel.partnerId);
        params.put("prepayid", weixinPayModel.prepayId);
        params.put("noncestr", weixinPayModel.nonceStr);
        params.put("timestamp", weixinPayModel.timestamp);
        params.put("package", weixinPayModel.packageName);
        params.put("sign", weixinPayModel.sign);
        params.put("businessType", "1");
        return params;
    }

    @Override
    public void pay(PrepayInfo prepayInfo) {
        // The callback is installed before the request is sent, so the helper already holds
        // wxCallback when it reports a result.
        registerCallback();
        // Relies on weixinParams being non-null, which isParamValid checks.
        WeixinPayModel weixinPayModel =  prepayInfo.weixinParams;
        // 173: WeChat Pay HK channel
        if (getPayType() == 173) {
            LogUtil.fi("WXPayMethod", "dopay by WXHK");
            mPayHelper.payHk(toPayParams(weixinPayModel));
        } else {
            LogUtil.fi("WXPayMethod", "dopay by WX");
            mPayHelper.pay(toPayParams(weixinPayModel));
        }
    }

    @Override
    public <T> boolean isParamValid(T param) {
        // A null argument casts fine and yields false, while an argument that is not a PrepayInfo
        // throws ClassCastException.
        PrepayInfo prepayInfo = (PrepayInfo) param;
        return prepayInfo != null && prepayInfo.weixinParams != null;
    }

    public final void registerCallback() {
        mPayHelper.setCallback(wxCallback);
    }

    /**
     * ERR_OK yields PAY_SUCCESS plus onComplete, user cancel yields PAY_CANCEL with onError code
     * 1, and any other code yields PAY_FAIL with code 5. Cancel and failure call notifyResult only
     * when mCallBack is set, while success calls it in every case.
     */
    public WxPayCallback wxCallback = new WxPayCallback() {
        @Override
        public void onResult(WxPayResult result) {
            if(result.errCode == BaseResp.ErrCode.ERR_OK){
                if (mCallBack != null) {
                    mCallBack.onComplete();//通知微信支付完成，理论上这里返回以后应该主动请求服务器的接口查询该笔订单的状态
                    LogUtil.fi("WXPayMethod", "onComplete()");
                }
                notifyResult(ThirdPayResult.PAY_SUCCESS);
            } else if(result.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                if (mCallBack != null) {
                    notifyResult(ThirdPayResult.PAY_CANCEL);
                    mCallBack.onError(1, result.errStr);
                    LogUtil.fi("WXPayMethod", "onError code:  " + result.errCode + ", errStr: " + result.errStr);
                }
            }else{
                if (mCallBack != null) {
                    notifyResult(ThirdPayResult.PAY_FAIL);
                    mCallBack.onError(5, result.errStr);
                    LogUtil.fi("WXPayMethod", "onError code:  " + result.errCode + ", errStr: " + result.errStr);
                }
            }
        }
    };

    @Override
    public <T> boolean isAvailable(T param) {
        LogUtil.fi("WXPayMethod", "checkPaySupport");
        PrepayInfo prepayInfo = (PrepayInfo)param;
        try {
            // Storing and registering the app id comes before the support check; a null prepayInfo
            // or weixinParams throws NullPointerException here, which the catch prints and
            // rethrows.
            mAppId = prepayInfo.weixinParams.appId;
            mPayHelper.registerApp(mAppId);
            boolean support;
            if (getPayType() == 173) {
                LogUtil.fi("WXPayMethod", "mPayHelper.isSupportPayHK() = " + mPayHelper.isHkPayAvailable());
                support = mPayHelper.isHkPayAvailable();
            } else {
                LogUtil.fi("WXPayMethod", "mPayHelper.isSupportPay() = " + mPayHelper.isPayAvailable());
                support = mPayHelper.isPayAvailable();
            }
            // Besides the false return, an unsupported channel is also reported as NOT_SUPPORT.
            if (!support) {
                notifyResult(ThirdPayResult.NOT_SUPPORT);
            }
            return support;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
