package pay.wxpay;

import java.util.HashMap;

/**
 * @Description: 微信支付所有Api
 */
public interface WxPayApi {

	/**
	 * 设置微信支付结果回调
	 */
	void setCallback(WxPayCallback callback);

	/**
	 * 注册微信支付app id
	 */
	void registerApp(String appid);

	/**
	 * 微信支付
	 */
	void pay(HashMap<String, Object> obj);

	/**
	 * 判断微信是否安装、微信app版本是否支持支付
	 */
	boolean isPayAvailable();

	/**
	 * 微信香港支付
	 */
	void payHk(HashMap<String, Object> obj);

	/**
	 * 判断微信是否安装、微信app版本是否支持香港支付
	 */
	boolean isHkPayAvailable();

}
