/*
 * Checks a typed email, stores it in the shared messenger and sends it as a login request along
 * with the cell, code and code type already held there. Errno 0 completes login through
 * handleLoginResponse. Any other errno dismisses loading and returns false to ResponseCallback.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.EmailCheckContract;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.EmailCheckView;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.LoginParam;
import com.dalterio.unifylogin.base.net.pojo.response.LoginResponse;

public class LoginEmailCheckPresenter extends LoginBasePresenter<EmailCheckView> implements
    EmailCheckContract {
  public LoginEmailCheckPresenter(EmailCheckView view, Context context) {
    super(view, context);
  }

  @Override
  public void submitEmail() {
    // The check is loose: it needs a non-empty value that contains "@". For example, "a@" passes,
    // while "ab.com" shows the toast and sends nothing.
    if (TextUtils.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
      view.showToast(context.getString(LoginUnifyStringIds.login_unify_input_right_email));
      return;
    }
    view.showLoading(null);
    // The email is stored first because the param reads it back from the messenger.
    messenger.setLoginEmail(view.getEmail());

    LoginParam param = new LoginParam(context, getScene())
        .setCell(messenger.getCell())
        .setCode(messenger.getCode())
        .setCodeType(messenger.getCodeType())
        .setEmail(messenger.getLoginEmail());

    NetworkClient.getInstance(context).send(param, new ResponseCallback<LoginResponse>(view, true) {
      @Override
      public boolean isSuccessful(LoginResponse response) {
        if (response.errno == 0) {
          handleLoginResponse(response);
          return true;
        }
        view.dismissLoading();
        return false;
      }
    });
  }
}
