/*
 * Sends a new password together with the ticket from AccountManager and the cell from the shared
 * messenger. On errno 0, control passes to the presenter's onSuccess. Any other errno shows the
 * server message, or the generic network error when that message is empty. It records a failure
 * event only while the LoginFacade session is not valid. A null reply or a transport failure
 * dismisses loading and shows the network error.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.SetPasswordContract;
import app.login.core.account.AccountManager;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.facade.LoginFacade;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.SetPasswordView;
import app.login.core.utils.EventTracker;
import com.dalterio.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

import java.io.IOException;

public class LoginSetPasswordPresenter extends LoginBasePresenter<SetPasswordView>
    implements SetPasswordContract {

  public LoginSetPasswordPresenter(SetPasswordView view, Context context) {
    super(view, context);
  }

  /**
   * The password is sent as given; this method does no length or content checks.
   */
  @Override
  public void submitPassword(String scenePwd) {
    view.showLoading(null);
    SetPasswordParam param = new SetPasswordParam(context, getScene())
        .setTicket(AccountManager.getInstance().getTicket())
        .setCell(messenger.getCell())
        .setNewPassword(scenePwd);
    NetworkClient.getInstance(context).send(param, new NetCallback<BaseResponse>() {
      @Override
      public void onResponse(BaseResponse response) {
        if (response == null) {
          view.dismissLoading();
          view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
          return;
        }
        if (response.errno == 0) {
          // The qualifier makes the call reach the presenter's onSuccess rather than any
          // same-named method the anonymous callback may inherit.
          LoginSetPasswordPresenter.this.onSuccess();
        } else {
          // Loading is dismissed here but not on errno 0, where onSuccess is left to finish the
          // flow.
          view.dismissLoading();
          String
              msg =
              !TextUtils.isEmpty(response.errmsg) ? response.errmsg : context.getResources()
                  .getString(LoginUnifyStringIds.login_unify_net_error);
          view.showToast(msg);
          // The failure event is recorded only while the session is not valid; with a valid
          // session, the toast alone is shown.
          if (!LoginFacade.getSession().isValid()) {
            EventTracker
                loginTracker =
                new EventTracker("tone_p_x_login_fail_sw");
            loginTracker.addParam("errno", response.errno);
            loginTracker.send();
          }
        }
      }

      @Override
      public void onFailure(IOException exception) {
        view.dismissLoading();
        view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
      }
    });
  }
}
