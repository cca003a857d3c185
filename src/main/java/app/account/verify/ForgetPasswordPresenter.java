/*
 * Runs the identity check of the forgot-password flow. The name and both password fields are read
 * from the view into the shared messenger, then sent with the stored cell, code, code type and
 * country code. errno 41004 advances to STATE_SET_PWD and 41010 shows a message. Each of these two
 * records its own event and returns true, while any other errno returns false to the
 * ResponseCallback.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.LoginContract;
import app.login.core.utils.EventTracker;
import login.net.callback.ResponseCallback;
import app.account.verify.ui.view.LoginView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.utils.LoginState;

public class ForgetPasswordPresenter extends LoginBasePresenter<LoginView> implements LoginContract {
    public ForgetPasswordPresenter(LoginView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitIdentityCheck() {
        view.showProgress(null);
        // The chained setters return the messenger, so these values are stored before the param
        // below reads them back.
        messenger.setName(view.getName()).setPassword(view.getPassword()).setConfirmPassword(view.getConfirmPassword());
        final ForgetPasswordParam param = new ForgetPasswordParam(appContext, getScene())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setName(messenger.getName())
                .setCountryCode(messenger.getCountryCode()).
                        setRepeatPassword(messenger.getRepeatPassword())
                .setPassword(messenger.getPassword());
        NetworkClient.with(appContext).request(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
            @Override
            public boolean isSuccessful(BaseLoginSuccessResponse response) {
                EventTracker identityCheckEventTracker;
                switch (response.errno) {
                    case 41004:
                        setState(LoginState.STATE_SET_PWD);
                        identityCheckEventTracker = new EventTracker("tone_p_x_idcheck_success_sw");
                        break;
                    case 41010:
                        // 41010 is a failed check but still returns true, after showing errmsg or,
                        // when errmsg is empty, the generic network error.
                        view.showToast(!TextUtils.isEmpty(response.errmsg)? response.errmsg:appContext.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
                        identityCheckEventTracker = new EventTracker("tone_p_x_idcheck_fail_sw");
                        break;
                    default:
                        return false;
                }
                // Only the two handled cases reach this line, so the tracker is always assigned;
                // the default branch returns before it.
                identityCheckEventTracker.track();
                return true;
            }
        });
    }
}
