package app.http;

import android.content.Context;
import android.os.Build;

import app.http.config.ServerConfig;
import app.prefs.PreferenceStore;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.base.utils.SystemUtil;

import g.q;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 网络请求管理类
 */
public class HttpManager {
  public HttpClientFactory clientFactory;
  public OkHttpClient okHttpClient;
  public q retrofit;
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
    q.b_2 builder = new q.b_2();
    builder.a(serverConfig.getBaseUrl());
    builder.a(okHttpClient);
    builder.a(g.w.a.a_2.a());
    retrofit = builder.a();
  }

  public <T> T create(Class<T> service) {
    return retrofit.a(service);
  }

  /**
   * 创建基本参数
   *
   * @return Map<String, String>
   */
  public Map<String, String> buildBaseParams() {
    // Order matters here. Device fields come first, then stored suuid, uuid and token, then every
    // stored preference. A preference with the same key overwrites the earlier value. Entries with
    // a null key or value are skipped.
    Map<String, String> baseParams = new HashMap<>();
    baseParams.put("appversion", SystemUtil.getVersionName(context));
    baseParams.put("model", SystemUtil.getModel());
    baseParams.put("os", Build.VERSION.RELEASE);
    try {
      baseParams.put("suuid", PreferenceStore.getString(context, "suuid"));
      baseParams.put("uuid", PreferenceStore.getString(context, "uuid"));
      baseParams.put("token", PreferenceStore.getString(context, "token"));
      baseParams.put("app_uni_id", SystemUtil.getPackageName());
      Map<String, ?> all = PreferenceStore.getAll(context);
      for (Map.Entry<String, ?> entry : all.entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
          baseParams.put(entry.getKey(), entry.getValue().toString());
        }
      }
    } catch (Exception e) {
      // On failure the map keeps what was added before the error, at least the three device
      // fields.
      e.printStackTrace();
    }
    LogUtil.fi("HttpManager", "buildBaseParams-> " + baseParams.toString());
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
