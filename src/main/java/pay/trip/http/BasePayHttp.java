package pay.trip.http;

import android.content.Context;

import app.http.HttpManager;
import app.http.callback.ResponseCallback;
import app.http.config.ServerConfig;
import app.pay.api.PayApi;

import com.telbelix.universal.base.http.callback.PayServiceCallback;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;
import com.telbelix.universal.pay.sdk.net.IUniversalPayHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the request objects of a subclass to the pay server at params.host + "/pay/client/",
 * with the base params of HttpManager, and parses the answers through ResponseCallback.
 */
public abstract class BasePayHttp implements IUniversalPayHttp {

	public Context context;
	public UniversalPayParams params;
	/** the user's choice sent with changePayInfo */
	public String userSelect;
	/** the chosen channel ids */
	public List<Integer> payChannels = new ArrayList<>();
	public HttpManager httpManager;
	public PayApi api;

	public BasePayHttp(Context context, UniversalPayParams params) {
		this.context = context;
		this.params = params;
		httpManager = new HttpManager(context, new ServerConfig(params.host));
		api = httpManager.create(PayApi.class);
	}

	/**
	 * The chosen channel ids joined by commas, "" for none.
	 */
	public String getPayChannels() {
		StringBuilder channels = new StringBuilder();
		for (Integer channel : payChannels) {
			if (channels.length() > 0) {
				channels.append(',');
			}
			channels.append(channel);
		}
		return channels.toString();
	}

	@Override
	public void setPayChannel(int channelId, boolean selected, String userSelect) {
		this.userSelect = userSelect;
		// One channel pays at a time: selecting one replaces the earlier choice.
		payChannels.clear();
		if (selected) {
			payChannels.add(channelId);
		}
	}

	@Override
	public <T> void requestPayInfo(Class<T> type, PayServiceCallback<T> callback) {
		api.getPayInfo(httpManager.buildParams(getPayInfo())).enqueue(new ResponseCallback<T>(context, type, callback));
	}

	@Override
	public <T> void requestChangePayInfo(int changeType, Class<T> type, PayServiceCallback<T> callback) {
		api.changePayInfo(httpManager.buildParams(changePayInfo(changeType))).enqueue(new ResponseCallback<T>(context, type, callback));
	}

	@Override
	public <T> void requestPrepay(String status, Class<T> type, PayServiceCallback<T> callback) {
		api.prePay(httpManager.buildParams(prepay(status))).enqueue(new ResponseCallback<T>(context, type, callback));
	}

	@Override
	public <T> void requestPayStatus(Class<T> type, PayServiceCallback<T> callback) {
		api.getPayStatus(httpManager.buildParams(getPayStatus())).enqueue(new ResponseCallback<T>(context, type, callback));
	}
}
