/*
 * Opens the payment SDK's payment page or prepay page for an order id and reports the result
 * through a PayCallback. The first time the class loads, it registers two things with
 * ParamsManager: a global info provider that supplies the session token and device IMEI, and the
 * empty NullPayProvider. Both are therefore in place before either start method runs. Each start
 * method fills a fresh UniversalPayParams with the order id, the current token and the API origin,
 * then wraps the callback in an adapter for the SDK.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;

import app.login.facade.LoginFacade;
import app.login.facade.UserSession;
import app.network.BaseApi;
import app.params.ParamsManager;
import app.params.provider.InfoProvider;
import app.util.DeviceUtil;

import com.telbelix.universal.pay.onecar.UniversalPayAPI;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

import java.util.HashMap;

/**
 * Launcher for mediating pay module.
 */
public final class PayLauncher {

  static {
    /*
     * 设置全局信息
     */
    ParamsManager.getInstance().setInfoProvider(new InfoProvider() {
      @Override
      public String getToken(final Context context) {
        // The session is read on every call, so the token follows the current login rather than
        // the one present when the class loaded.
        final UserSession session = LoginFacade.getSession();
        return session.getToken();
      }


      @Override
      public String getSuuid(final Context context) {
        return DeviceUtil.INSTANCE.getImei(context);
      }


      @Override
      public HashMap<String, Object> getExtraParams(
              final Context context) {
        // A new empty map is returned on each call, so no extra params are supplied.
        return new HashMap<String, Object>();
      }
    });

    /*
     * 设置局部Provider
     */
    ParamsManager.getInstance().setParamsProvider(NullPayProvider.INSTANCE);
  }

  public static final PayLauncher INSTANCE = new PayLauncher();


  /**
   * Differs from startPrepay only in the SDK entry point it calls and in the adapter class that
   * wraps the callback.
   */
  public final void startPayment(
          final Activity activity, final String outTradeId,
          final PayCallback callback) {
    final UniversalPayParams params = new UniversalPayParams();
    params.outTradeId = outTradeId;

    final UserSession session = LoginFacade.getSession();
    // The token and API origin are read when the method is called; outTradeId is passed on exactly
    // as given.
    params.outToken = session.getToken();
    params.host = BaseApi.companion.getApiOrigin();
    UniversalPayAPI.startPaymentActivity(activity, params,
            new PayCallbackAdapter(callback));
  }


  public final void startPrepay(
          final Activity activity, final String outTradeId,
          final PayCallback callback) {
    final UniversalPayParams params = new UniversalPayParams();
    params.outTradeId = outTradeId;

    final UserSession session = LoginFacade.getSession();
    params.outToken = session.getToken();
    params.host = BaseApi.companion.getApiOrigin();
    UniversalPayAPI.startPrepayActivity(
            activity, params,
            new PrepayCallbackAdapter(callback));
  }
}
