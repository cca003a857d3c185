package app.http;

import android.content.Context;
import android.os.Build;

import app.http.config.ServerConfig;
import app.params.holder.InfoProviderHolder;
import app.params.holder.ParamsProviderHolder;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.onecar.view.loadingview.loadingbar.SystemUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 网络请求管理类
 */
public class HttpManager {
  public HttpClientFactory clientFactory;
  public OkHttpClient okHttpClient;
  public Retrofit retrofit;
  public Context context;

  /**
   * SystemUtil is set up first because buildBaseParams reads version and package from it. The base
   * URL already ends in "/pay/client/".
   */
  public HttpManager(Context context, ServerConfig serverConfig) {
    SystemUtil.init(context);
    this.context = context;
    clientFactory = new HttpClientFactory();
    okHttpClient = clientFactory.createClient();
    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(serverConfig.getBaseUrl());
    builder.client(okHttpClient);
    builder.addConverterFactory(GsonConverterFactory.create());
    builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
    retrofit = builder.build();
  }

  public <T> T create(Class<T> service) {
    return retrofit.create(service);
  }

  /**
   * 创建基本参数
   *
   * @return Map<String, String>
   */
  public Map<String, String> buildBaseParams() {
    // Order matters here. Device fields come first, then suuid, token and the extra params of the
    // registered InfoProvider, then the ParamsProvider's params. A later key overwrites the earlier
    // value. Entries with a null key or value are skipped.
    Map<String, String> baseParams = new HashMap<>();
    baseParams.put("appversion", SystemUtil.getVersionName(context));
    baseParams.put("model", SystemUtil.getModel());
    baseParams.put("os", Build.VERSION.RELEASE);
    try {
      baseParams.put("app_uni_id", SystemUtil.getPackageName());
      Map<String, ?> all = InfoProviderHolder.getInfoProvider().getExtraParams(context);
      for (Map.Entry<String, ?> entry : all.entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
          baseParams.put(entry.getKey(), entry.getValue().toString());
        }
      }
      Map<String, String> local = ParamsProviderHolder.getParamsProvider() == null ? null : ParamsProviderHolder.getParamsProvider().getParams();
      if (local != null) baseParams.putAll(local);
    } catch (Exception e) {
      // On failure the map keeps what was added before the error, at least the three device
      // fields.
      e.printStackTrace();
    }
    // Only the names are logged, not the values the host's providers put in.
    LogUtil.fi("HttpManager", "buildBaseParams-> " + baseParams.keySet());
    return baseParams;
  }

  /**
   * 创建参数
   *
   * @param object Object
   * @return Map<String, String>
   */
  public Map<String, String> buildParams(Object object) {
    // Base params are rebuilt on every call, so preference changes apply to the next request.
    return clientFactory.buildParams(buildBaseParams(), object);
  }
}
