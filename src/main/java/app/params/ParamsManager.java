/*
 * Registers the host's providers in the static holders that HttpManager reads when it builds base
 * parameters. setInfoProvider wraps the given provider so that a null one still yields suuid and
 * token entries, as empty strings.
 */
package app.params;

import android.content.Context;

import app.params.holder.InfoProviderHolder;
import app.params.holder.ParamsProviderHolder;
import app.params.provider.InfoProvider;
import app.params.provider.ParamsProvider;
import app.singleton.Singletons;

import java.util.HashMap;

public class ParamsManager {

  public static ParamsManager getInstance() {
    return Singletons.getInstance(ParamsManager.class);
  }

  public void setParamsProvider(ParamsProvider paramsProvider) {
    ParamsProviderHolder.setParamsProvider(paramsProvider);
  }

  public void setInfoProvider(final InfoProvider infoProvider) {

    // The wrapper is stored, not the argument, so the holder never holds a null InfoProvider after
    // this call.
    InfoProviderHolder.setInfoProvider(new InfoProvider() {
      @Override
      public String getToken(Context context) {
        return infoProvider == null ? "" : infoProvider.getToken(context);
      }

      @Override
      public HashMap<String, Object> getExtraParams(Context context) {
        HashMap<String, Object> result = new HashMap<>();
        // suuid and token are put first so the provider's own extra params replace them when the
        // keys match.
        result.put("suuid", getSuuid(context));
        result.put("token", getToken(context));
        HashMap<String, Object> extraParams =
            infoProvider == null ? null : infoProvider.getExtraParams(context);
        if (extraParams != null) {
          result.putAll(extraParams);
        }
        return result;
      }

      @Override
      public String getSuuid(Context context) {
        return infoProvider == null ? "" : infoProvider.getSuuid(context);
      }
    });
  }
}
