/*
 * Wraps the WeChat OpenSDK for payments. registerApp must run first: it creates the IWXAPI and
 * records the app id in WxPayManager. Until then api is null, so every availability check fails.
 * pay and payHk check availability, turn map entries into a PayReq or WXOpenBusinessWebview.Req,
 * and send it. Failures found here go through onPayResult, which wraps the code in a WxPayResult
 * and hands it to the callback stored in WxPayManager.
 */
package pay.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.wx.util.WxPackageUtil;

import com.telbelix.universal.base.log.LogUtil;

import java.util.HashMap;

public class WxPayProvider implements WxPayApi {

	public Context context;

	// 微信支付Api
	public IWXAPI api;

	public WxPayProvider(Context context) {
		this.context = context;
	}

	/**
	 * 微信支付回调
	 */
	public final void onPayResult(int errCode, String... args) {
		WxPayResult result = new WxPayResult();
		result.errCode = errCode;

		if (args != null && args.length >= 1) {
			result.errStr = args[0];
		}

		LogUtil.fi("WXPay", "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);

		if (WxPayManager.getInstance().getCallback() != null) {
			WxPayManager.getInstance().getCallback().onResult(result);
		}
	}

	@Override
	public void setCallback(WxPayCallback callback) {
		// 注册微信支付回调
		WxPayManager.getInstance().setCallback(callback);
	}

	@Override
	public void registerApp(String appid) {
		// A null context or empty app id returns silently, leaving api and the stored app id
		// unchanged.
		if (context == null || TextUtils.isEmpty(appid)) {
			return;
		}

		// 初始化微信支付Api
		api = WXAPIFactory.createWXAPI(context, appid);

		// 注册微信支付app id
		api.registerApp(appid);

		WxPayManager.getInstance().setAppId(appid);

		LogUtil.fi("WXPay", "WX registerApp = " + appid);
	}


	@Override
	public void pay(HashMap<String, Object> obj) {
		// An unregistered api, an unavailable WeChat install or a null map each report -5 at once,
		// without sending anything.
		if (!isPayAvailable() || obj == null) {
			LogUtil.fi("WXPay", "WX pay failure");
			onPayResult(-5);
			return;
		}

		try {
			// 微信Api支付
			PayReq req = new PayReq();

			// String.valueOf turns a missing key into the text "null" instead of throwing, so an
			// incomplete map still produces a request.
			req.appId = String.valueOf(obj.get("appid"));
			req.partnerId = String.valueOf(obj.get("partnerid"));
			req.prepayId = String.valueOf(obj.get("prepayid"));

			req.nonceStr = String.valueOf(obj.get("noncestr"));
			req.timeStamp = String.valueOf(obj.get("timestamp"));
			req.packageValue = String.valueOf(obj.get("package"));
			req.sign = String.valueOf(obj.get("sign"));

			// 开始微信支付
			api.sendReq(req);

			LogUtil.fi("WXPay", "WX pay = " + req.appId);
		} catch (Exception e) {
			LogUtil.fi("WXPay", "WX pay failure");
			// Any exception while building or sending the request is reported as -9999999, a
			// different code from the -5 used by the pre-check.
			onPayResult(-9999999);
		}


	}

	@Override
	public boolean isPayAvailable() {
		if (null == api) {
			return false;
		}

		if (!isWxInstalled()) {
			LogUtil.fi("WXPay", "WX is not installed");
			WxPackageUtil.validateSignature(context);
			return false;
		}

		int wxSdkVersion = api.getWXAppSupportAPI();
		// Values from api.getWXAppSupportAPI() below 570425345 are refused. payHk needs at least 620824064.
		if (wxSdkVersion < Build.PAY_SUPPORTED_SDK_INT) {
			LogUtil.fi("WXPay", "WX is not support,current version:" + wxSdkVersion);
			return false;
		} else {
			return true;
		}
	}


	@Override
	public void payHk(HashMap<String, Object> obj) {
		// Uses the same pre-check as pay, but checks the HK availability rules.
		if (!isHkPayAvailable() || obj == null) {
			LogUtil.fi("WXPay", "WX pay failure");
			onPayResult(-5);
			return;
		}

		try {
			// 微信Api支付
			HashMap<String, String> params = new HashMap<>();
			// Only prepayid is forwarded, under the key token. The only other entry read from the
			// map is businessType.
			params.put("token", String.valueOf(obj.get("prepayid")));

			WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
			// A missing or non-numeric businessType makes parseInt throw. That exception is caught
			// below and reported as -5, unlike in pay.
			req.businessType = Integer.parseInt(String.valueOf(obj.get("businessType")));
			req.queryInfo = params;

			// 开始微信支付
			api.sendReq(req);

			LogUtil.fi("WXPay", "WX HK pay = " + req.queryInfo);
		} catch (Exception e) {

			onPayResult(-5);

		}
	}

	@Override
	public boolean isHkPayAvailable() {
		if (null == api) {
			return false;
		}

		if (!isWxInstalled()) {
			LogUtil.fi("WXPay", "WX is not installed");
			WxPackageUtil.validateSignature(context);
			return false;
		}

		int wxSdkVersion = api.getWXAppSupportAPI();
		// Makes the same checks as isPayAvailable, but against OPEN_BUSINESS_WEBVIEW_SDK_INT.
		if (wxSdkVersion < Build.OPEN_BUSINESS_WEBVIEW_SDK_INT) {
			LogUtil.fi("WXPay", "WX HK is not support,current version:" + wxSdkVersion);
			return false;
		} else {
			return true;
		}
	}


	/**
	 * 检测微信是否安装
	 */
	public boolean isWxInstalled() {
		// An unregistered api counts as not installed.
		return api == null ? false : api.isWXAppInstalled();
	}

}
