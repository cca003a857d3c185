package login.net.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.core.account.AccountManager;
import app.login.core.base.callback.NetCallback;
import app.login.fragment.callback.LoginFragmentView;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

import java.io.IOException;

/**
 * 默认对网络错误进行处理的通用响应回调基类
 *
 */
public abstract class ResponseCallback<T extends BaseResponse> extends NetCallback<T> {

	public LoginFragmentView host;
	public boolean showProgress = true;
	public Context appContext;

	/**
	 * Instantiates a new response callback.
	 *
	 * @param host the view that shows loading and messages
	 */
	public ResponseCallback(LoginFragmentView host) {
		attach(host, true);
	}

	/**
	 * Instantiates a new response callback.
	 *
	 * @param host         the view that shows loading and messages
	 * @param showProgress whether to dismiss the loading when a response arrives
	 */
	public ResponseCallback(LoginFragmentView host, boolean showProgress) {
		attach(host, showProgress);
	}

	/**
	 * host must not be null. appContext is the host activity's application context, or
	 * AccountManager.getContext() when the host has no activity.
	 */
	public void attach(LoginFragmentView host, boolean showProgress) {
		this.host = host;
		this.showProgress = showProgress;
		Activity activity = host.getHostActivity();
		appContext = activity != null ? activity.getApplicationContext() :
				AccountManager.getContext();
	}

	/**
	 * Dismisses loading even when showProgress is false.
	 */
	@Override
	public void onFailure(IOException error) {
		host.dismissLoading();
		host.showToastRes(R.string.login_unify_net_error);
	}

	public abstract boolean isSuccessful(T resp);

	/**
	 * isSuccessful runs only for a non-null response; a failed one shows errmsg, or the generic
	 * network error when errmsg is empty.
	 */
	@Override
	public void onResponse(T resp) {
		if (showProgress) {
			host.dismissLoading();
		}
		if (resp == null) {
			host.showToastRes(R.string.login_unify_net_error);
			return;
		}
		if (!isSuccessful(resp)) {
			String errmsg = resp.errmsg;
			host.showToast(TextUtils.isEmpty(errmsg) ? appContext.getResources
					().getString(R.string.login_unify_net_error) : errmsg);
		}
	}
}
