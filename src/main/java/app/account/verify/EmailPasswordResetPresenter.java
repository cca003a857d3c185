/*
 * Submits a new password and completes the flow through handleLoginSuccess when the server returns
 * errno 0. The request combines what earlier steps left on the shared messenger (cell, code, code
 * type, email, country code, password and repeat password) with the password passed in and the
 * stored token. ResponseCallback is built with false as its second argument, and on failure this
 * callback dismisses loading itself.
 */
package app.account.verify;

import android.content.Context;

import app.login.facade.LoginFacade;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.SetPasswordContract;
import app.login.core.account.AccountManager;
import app.login.core.utils.EventTracker;
import login.net.callback.ResponseCallback;
import app.account.verify.ui.view.SetPasswordView;

import com.dalterio.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;

public class EmailPasswordResetPresenter extends LoginBasePresenter<SetPasswordView> implements SetPasswordContract {
    public EmailPasswordResetPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitPassword(String password) {
        view.showProgress(null);
        ForgetPasswordParam param = new ForgetPasswordParam(appContext, getScene())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail())
                .setPassword(messenger.getPassword())
                .setCountryCode(messenger.getCountryCode())
                .setRepeatPassword(messenger.getRepeatPassword())
                .setNewPassword(password)
                .setToken(AccountManager.getInstance().getToken());
        NetworkClient.with(appContext).request(param,
                new ResponseCallback<BaseLoginSuccessResponse>(view, false) {
                    @Override
                    public boolean isSuccessful(BaseLoginSuccessResponse response) {
                        if (response.errno == 0) {
                            // Only errno 0 counts as success, and handleLoginSuccess receives the
                            // whole reply.
                            handleLoginSuccess(response);
                            return true;
                        }
                        // The failure event is skipped while a session is valid. Loading is dismissed either
                        // way.
                        if (!LoginFacade.getSession().isValid()) {
                            // The errno is recorded as a field of a single event, so different
                            // failures can be told apart.
                            EventTracker errorTracker = new EventTracker("tone_p_x_login_fail_sw");
                            errorTracker.put("errno", response.errno);
                            errorTracker.track();
                        }
                        view.dismissLoading();
                        return false;
                    }
                });
    }
}
