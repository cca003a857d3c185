/*
 * Sends a login request built from the typed phone number and the code type and code held in the
 * shared messenger, then routes the reply by errno. Errno 0 completes login through
 * handleLoginResponse. Two specific codes either move the flow to the email-verification state or
 * reveal a captcha input. Any other code shows the server message and records a failure event. A
 * null reply, a non-zero errno and a transport failure each dismiss the loading indicator shown at
 * the start.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.CellCodeView;
import app.login.core.utils.EventTracker;
import com.dalterio.unifylogin.base.net.pojo.request.LoginParam;
import com.dalterio.unifylogin.base.net.pojo.response.LoginResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;

public class EmailLoginPresenter extends CodePresenter {

  public EmailLoginPresenter(CellCodeView view, Context context) {
    super(view, context);
  }

  @Override
  public void onVerify() {
    view.showLoading(null);
    // The cell is copied into the messenger before the param is built, so the request reads back
    // the number just typed.
    messenger.setCell(view.getPhone());

    final LoginParam param = new LoginParam(context, getScene())
        .setCell(messenger.getCell())
        .setCodeType(messenger.getCodeType())
        .setCode(messenger.getCode());

    NetworkClient.getInstance(context).send(param, new NetCallback<LoginResponse>() {
      @Override
      public void onResponse(LoginResponse response) {
        // Input is cleared before the null check, so every reply clears it, including a null one.
        view.clearInput();
        if (response == null) {
          view.dismissLoading();
          view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
          return;
        }

        switch (response.errno) {
          case 0:
            handleLoginResponse(response);
            break;
          case 41012:
            view.dismissLoading();
            messenger.setVerifyEmail(
                response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
            switchState(LoginState.STATE_VERIFY_EMAIL);
            break;
          case 41015:
            view.dismissLoading();
            view.showCaptchaInput();
            break;
          default:
            view.dismissLoading();
            // A non-empty server errmsg wins; a null or empty one falls back to the generic
            // network error string.
            String
                msg =
                !TextUtils.isEmpty(response.errmsg) ? response.errmsg : context.getResources()
                    .getString(LoginUnifyStringIds.login_unify_net_error);

            view.showToast(msg);
            view.clearInput();
            EventTracker loginTracker = new EventTracker("tone_p_x_login_fail_sw");
            loginTracker.addParam("errno", response.errno);
            loginTracker.send();
            return;
        }
      }

      @Override
      public void onFailure(IOException exception) {
        // A transport failure keeps the typed input, unlike the response path, which always clears
        // it.
        view.dismissLoading();
        view.showErrorToast(LoginUnifyStringIds.login_unify_net_error);
      }
    });
  }
}
