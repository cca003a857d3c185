/*
 * Supplies a token, a suuid and extra parameters for a given Context; ParamsManager wraps
 * implementations.
 */
package app.params.provider;

import android.content.Context;

import java.util.HashMap;

/**
 * token、suuid及额外参数的提供方接口
 */
public interface InfoProvider {

  String getToken(Context context);

  HashMap<String, Object> getExtraParams(Context context);

  String getSuuid(Context context);
}
