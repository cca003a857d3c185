/*
 * Builds the request models for trip-order payment calls. Each override creates a fresh
 * ChangePayInfo, Prepay, GetPayInfo or GetPayStatus, fills it with the order id and token from the
 * inherited params, and returns it as a plain Object. Nothing here sends the request. The channel
 * list and user selection come from inherited state and are read at the moment each method is
 * called.
 */
package pay.trip.http;

import android.content.Context;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;
import com.telbelix.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.telbelix.universal.pay.sdk.net.api.trip.GetPayInfo;
import com.telbelix.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.telbelix.universal.pay.sdk.net.api.trip.Prepay;

import java.util.List;

/**
 * @Description: 行程订单支付Api
 */
public class TripPayHttp extends BasePayHttp {

	public TripPayHttp(Context context, UniversalPayParams params) {
		super(context, params);

		// params must be non-null, because toString is called on it for the log line.
		LogUtil.fi("UniversalPayTripHttp", "params-> " +  params.toString());
	}

	@Override
	public Object changePayInfo(int type) {
		ChangePayInfo m = new ChangePayInfo();
		m.out_trade_id = params.outTradeId;
		// The userSelect and channel values are read when this method runs, so anything set before
		// the call is included in the request.
		m.user_select = userSelect;
		m.change_type = type;
		m.pay_channels = getPayChannels();
		m.token = params.outToken;
		return m;
	}

	@Override
	public Object prepay(String status) {
		Prepay m = new Prepay();
		m.out_trade_id = params.outTradeId;
		m.token = params.outToken;
		// 有支付渠道时才带上支付渠道信息
		if (payChannels != null && payChannels.size() > 0) {
			// changePayInfo always sets pay_channels, but prepay leaves it unset when the
			// inherited list is null or empty.
			m.pay_channels = getPayChannels();
		}
		return m;
	}

	@Override
	public Object getPayInfo() {
		GetPayInfo m = new GetPayInfo();
		m.token = params.outToken;
		m.out_trade_id = params.outTradeId;
		return m;
	}

	@Override
	public Object getPayStatus() {
		GetPayStatus m = new GetPayStatus();
		m.out_trade_id = params.outTradeId;
		m.token = params.outToken;
		return m;
	}

}
