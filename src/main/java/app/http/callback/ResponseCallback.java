/*
 * Adapts a Retrofit callback for BaseResponse envelopes into PayServiceCallback results. A
 * response with errno 0 has its data parsed as JSON into the requested type, and every other
 * outcome becomes an Error. Nothing is reported when the callback is null.
 */
package app.http.callback;

import android.content.Context;

import app.pay.resources.PayStringIds;

import com.telbelix.universal.base.http.callback.PayServiceCallback;
import com.telbelix.universal.base.http.model.BaseResponse;
import com.telbelix.universal.base.http.model.Error;
import com.telbelix.universal.base.log.LogUtil;
import app.util.JsonHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 解析BaseResponse并回调PayServiceCallback
 */
public class ResponseCallback<T> implements Callback<BaseResponse> {
  public final PayServiceCallback<T> callback;
  public final Context context;
  public final Class<T> type;
  /**
   * Set from the request URL only in onResponse, so onFailure logs the URL of the previous
   * response, or the initial value if no response has come yet.
   */
  public String lastUrl = "";

  public ResponseCallback(Context context, Class<T> type, PayServiceCallback<T> callback) {
    this.type = type;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void onFailure(Call<BaseResponse> call, Throwable t) {
    LogUtil.d("HttpCallback", "fail [" + lastUrl + "] : " + t.getMessage());
    if (callback != null) {
      callback.onFail(new Error(-1, context.getString(PayStringIds.universal_net_failed)));
    }
  }

  @Override
  public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    try {
      lastUrl = call.request().url().toString();
      if (response.isSuccessful()) {
        BaseResponse body = response.body();
        if (body.errno == 0) {
          // A missing data field is parsed as an empty JSON object instead of being reported as a
          // failure.
          String data = body.data == null ? "{}" : body.data.toString();
          LogUtil.d("HttpCallback", "success [" + lastUrl+"] : " + data);
          if (callback != null) {
            T t = JsonHelper.instance.fromJson(data, type);
            if (t != null) {
              callback.onSuccess(t);
            } else {
              callback.onFail(new Error(-1, context.getString(PayStringIds.universal_net_failed)));
            }
          }
        } else {
          LogUtil.d("HttpCallback", "fail [" + lastUrl + "] : " +body.errno+" - "+body.errmsg);
          if (callback != null) {
            // Server-level errors keep the server's errno and message.
            callback.onFail(new Error(body.errno, body.errmsg));
          }
        }
      } else {
        LogUtil.d("HttpCallback", "fail [" + lastUrl + "] : " +response.code()+" - "+response.message());
        if (callback != null) {
          // HTTP errors keep the status code but use the generic network message; for example, a
          // 500 gives Error(500, universal_net_failed text).
          callback.onFail(new Error(response.code(),
              context.getString(PayStringIds.universal_net_failed)));
        }
      }
    } catch (Exception e) {
      // Any exception, such as from a null body or a parse failure, is reported with code -1.
      e.printStackTrace();
      if (callback != null) {
        callback.onFail(new Error(-1, context.getString(PayStringIds.universal_net_failed)));
      }
    }
  }

}
