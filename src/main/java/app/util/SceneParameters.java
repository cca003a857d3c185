package app.util;

import app.login.facade.LoginFacade;
import app.login.facade.UserSession;
import app.network.ApiClient;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;

import java.util.Map;

/**
 * Business id, order id and language are fixed; only the common parameters and token vary per
 * call.
 */
public final class SceneParameters implements ISceneParameters {
  @Override
  public int getBusinessId() {
    return 0;
  }

  @Override
  public Map<String, String> getCommonParameters() {
    return ApiClient.companion.commonParams();
  }

  @Override
  public String getLanguage() {
    return "zh-CN";
  }

  @Override
  public String getOrderId() {
    return "";
  }

  /**
   * Signed out (no session or no token), the SDK gets an empty token rather than null.
   */
  @Override
  public String getToken() {
    UserSession session = LoginFacade.getSession();
    String token = session != null ? session.getToken() : null;
    return token != null ? token : "";
  }
}
