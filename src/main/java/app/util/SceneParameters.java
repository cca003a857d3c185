package app.util;

import app.login.facade.LoginFacade;
import app.login.facade.UserSession;
import app.params.CommonParams;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import kotlin.jvm.internal.Intrinsics;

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
    Map<String, String> commonParams = CommonParams.INSTANCE.get();
    return commonParams;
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
   * Throws if the session or its token is null, rather than handing null to the SDK.
   */
  @Override
  public String getToken() {
    UserSession session = LoginFacade.getSession();
    Intrinsics.checkExpressionValueIsNotNull(session, "OneLoginFacade.getStore()");
    String token = session.getToken();
    Intrinsics.checkExpressionValueIsNotNull(token, "OneLoginFacade.getStore().token");
    return token;
  }
}
