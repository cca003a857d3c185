/*
 * Checks the email typed on this step and submits it together with the cell, code and code type
 * gathered earlier in the flow. The email is stored on the shared messenger before the request is
 * built, so the param and later steps read it from there. errno 41004 moves the flow to
 * STATE_SET_PWD. Every other errno makes isSuccessful return false to the ResponseCallback, which
 * was given the view.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.EmailCheckContract;
import login.net.callback.ResponseCallback;
import app.account.verify.ui.view.EmailCheckView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.utils.LoginState;

public class EmailCheckPresenter extends LoginBasePresenter<EmailCheckView> implements EmailCheckContract {
    public EmailCheckPresenter(EmailCheckView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitEmail() {
        // Only a null or empty value, or one without '@', is rejected. For example, "a@" passes
        // this check, because no stricter format check is made here.
        if (TextUtils.isEmpty(view.getEmail()) || !view.getEmail().contains("@")) {
            view.showToast(appContext.getString(LoginUnifyStringIds.login_unify_input_right_email));
            return;
        }
        view.showProgress(null);
        messenger.setEmail(view.getEmail());

        ForgetPasswordParam param = new ForgetPasswordParam(appContext, getScene())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setEmail(messenger.getEmail());
        NetworkClient.with(appContext).request(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
            @Override
            public boolean isSuccessful(BaseLoginSuccessResponse response) {
                switch (response.errno) {
                    case 41004:
                        setState(LoginState.STATE_SET_PWD);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
