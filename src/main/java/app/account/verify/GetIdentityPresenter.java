/*
 * Checks whether an account exists for the phone entered on the confirm-phone step. The phone
 * typed in the view is stored on the messenger, and the request is built from the messenger's tag
 * and cell. errno 0 advances to STATE_NEW_PHONE and 41009 shows a dialog whose button cancels the
 * flow. Other codes and transport failures only show a toast and leave the screen open.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.ConfirmPhoneContract;
import app.login.core.utils.EventTracker;
import app.account.verify.ui.view.ConfirmPhoneView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;

public class GetIdentityPresenter extends LoginBasePresenter<ConfirmPhoneView> implements ConfirmPhoneContract {
    public GetIdentityPresenter(ConfirmPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void requestIdentity() {
        view.showProgress(null);
        messenger.setPhoneNumber(view.getPhoneNumber());
        // Unlike the other presenters here, this param is built with messenger.getTag() instead of
        // getScene().
        final GetIdentityParam param = new GetIdentityParam(appContext, messenger.getTag())
                .setCell(messenger.getCell());
        NetworkClient.with(appContext).request(param, new NetCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Loading is dismissed before the null check, so every path clears it, including a
                // null reply.
                view.dismissLoading();
                if (response == null) {
                    view.showToast(appContext.getString(LoginUnifyStringIds.login_unify_net_error));
                    return;
                }
                switch (response.errno) {
                    // 41009 shows a dialog and records an event without changing state. The dialog
                    // button cancels the flow.
                    case 41009:
                        view.showDialog(appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_not_find_account_title),
                                appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_not_find_account_message),
                                appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_know_button),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.finishFlow(Activity.RESULT_CANCELED);
                                    }
                                });
                        new EventTracker("tone_p_x_phoecheck_noid_sw").track();
                        break;
                    case 0:
                        setState(LoginState.STATE_NEW_PHONE);
                        break;
                    default:
                        // Unlike the cancel-account screen, an unknown errno keeps the flow open.
                        // The toast shows errmsg, or the generic network error when errmsg is
                        // empty.
                        view.showToast(TextUtils.isEmpty(response.errmsg) ? appContext.getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                // A transport failure only shows a toast and does not finish the flow.
                view.showToast(appContext.getString(LoginUnifyStringIds.login_unify_net_error));
            }
        });
    }
}
