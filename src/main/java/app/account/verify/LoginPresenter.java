/*
 * Reads first name, last name and ID number from the view and stores them in the shared messenger.
 * It then sends them with the cell, code and code type as an identity-check login. Errno 0
 * finishes login and records a success event. Errno 41010 shows the server message and records a
 * failure event. Any other errno dismisses loading and returns false to ResponseCallback.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.LoginContract;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.LoginView;
import app.login.core.utils.EventTracker;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.LoginParam;
import com.dalterio.unifylogin.base.net.pojo.response.LoginResponse;

public class LoginPresenter extends LoginBasePresenter<LoginView> implements LoginContract {

  public LoginPresenter(LoginView view, Context context) {
    super(view, context);
  }

  @Override
  public void submitIdentityCheck() {
    view.showLoading(null);
    messenger.setName(view.getName())
        .setLastName(view.getLastName())
        .setIdNumber(view.getIdNum());
    LoginParam param = new LoginParam(context, getScene())
        .setCell(messenger.getCell())
        .setCode(messenger.getCode())
        .setCodeType(messenger.getCodeType())
        .setName(messenger.getName())
        .setLastName(messenger.getLastName())
        .setIdNum(messenger.getIdNumber());
    NetworkClient.getInstance(context).send(param, new ResponseCallback<LoginResponse>(view,false) {
      @Override
      public boolean isSuccessful(LoginResponse response) {
        // Both handled cases assign a tracker, and the default case returns before send, so send
        // is reached only with a tracker set.
        EventTracker loginTracker = null;
        switch (response.errno) {
          case 41010:
            view.dismissLoading();
            String
                msg =
                !TextUtils.isEmpty(response.errmsg) ? response.errmsg : context.getResources()
                    .getString(LoginUnifyStringIds.login_unify_net_error);
            view.showToast(msg);
            loginTracker =
                new EventTracker("tone_p_x_idcheck_fail_sw");
            break;
          case 0:
            handleLoginResponse(response);
            loginTracker = new EventTracker("tone_p_x_idcheck_success_sw");
            break;
          default:
            view.dismissLoading();
            return false;
        }

        loginTracker.send();

        // Returning true for 41010 as well means ResponseCallback treats that error as already
        // handled here.
        return true;
      }
    });
  }
}
