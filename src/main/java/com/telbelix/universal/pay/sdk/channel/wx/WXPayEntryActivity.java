/*
 * Receives WeChat's callback after a payment. onCreate, or onNewIntent when the screen is reused,
 * hands the intent to the SDK's IWXAPI, which calls onReq or onResp on this handler. onResp turns
 * the response into a WxPayResult and passes it to the callback held by WxPayManager. Both
 * handlers finish the activity, so it does not stay on screen.
 */
package com.telbelix.universal.pay.sdk.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import pay.wxpay.WxPayManager;
import pay.wxpay.WxPayResult;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.telbelix.universal.base.log.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override public void onReq(BaseReq baseReq) {
        LogUtil.fi("WXPay", "WXPay onReq");
        finish();
    }

    @Override public void onResp(BaseResp baseResp) {
        LogUtil.fi("WXPay", "WXPay onOpenResponse");
        // When WxPayManager holds no callback nothing is reported, but the activity still
        // finishes.
        if (WxPayManager.getInstance().getCallback() != null) {
            WxPayResult result = new WxPayResult();
            if (baseResp != null) {
                result.errCode = baseResp.errCode;
                result.errStr = baseResp.errStr;
            } else {
                // This fixed code is used only when the SDK delivers a null response, so the
                // callback still gets a result.
                result.errCode = -9999999;
                result.errStr = "resp == null";
            }

            WxPayManager.getInstance().getCallback().onResult(result);
        }
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.fi("WXPay", "WXPay onCreate");
        // Portrait is requested on every API level except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        api = WXAPIFactory.createWXAPI(this, WxPayManager.getInstance().getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.fi("WXPay", "WXPay onNewIntent");
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
