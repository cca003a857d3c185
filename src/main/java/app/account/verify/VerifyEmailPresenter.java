/*
 * Verifies the code entered on a CodePresenter screen. The phone from the view is stored on the
 * messenger and sent with the messenger's code and code type. The errno routes the flow: 41004
 * goes to STATE_SET_PWD, 41012 to STATE_VERIFY_EMAIL, 41006 to a dialog that cancels the flow, and
 * 41015 to view.goBack(). Any other code shows a toast and clears the input.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.utils.EventTracker;
import app.account.verify.ui.view.CellCodeView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;

public class VerifyEmailPresenter extends CodePresenter {
    public VerifyEmailPresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void onVerify() {
        view.showProgress(null);
        messenger.setCell(view.getPhone());
        final ForgetPasswordParam param = new ForgetPasswordParam(appContext, getScene())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType());
        NetworkClient.with(appContext).request(param, new NetCallback<BaseLoginSuccessResponse>() {
            @Override
            public void onSuccess(BaseLoginSuccessResponse response) {
                view.dismissLoading();
                if (response == null) {
                    view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }
                // A null reply has already returned above, so only non-null replies reach this
                // switch and the event after it.
                switch (response.errno) {
                    case 41004:
                        setState(LoginState.STATE_SET_PWD);
                        break;
                    case 41012:
                        setState(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41006:
                        showStatusExceptionDialog();
                        break;
                    case 41015:
                        view.goBack();
                        break;
                    default:
                        view.showToast(TextUtils.isEmpty(response.errmsg) ? appContext.getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        // Clearing the input makes the user enter the code again after an
                        // unhandled errno.
                        view.clearInput();
                        break;
                }
                // The fail event is recorded for every non-null reply with its errno as a field,
                // including the 41004 and 41012 cases that advance the flow.
                EventTracker errorTracker = new EventTracker("tone_p_x_login_fail_sw");
                errorTracker.put("errno", response.errno);
                errorTracker.track();
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                // A transport failure shows the error text, keeps the screen open and records no
                // event.
                view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
            }
        });
    }

    /**
     * Single-button dialog. Pressing the button cancels the flow.
     */
    public final void showStatusExceptionDialog() {
        // Shown by onVerify() for errno 41006. Because the method is public, other callers can
        // raise the same dialog.
        view.showDialog(
                appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_status_exception_title),
                appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_status_exception_message),
                appContext.getString(LoginUnifyStringIds.login_unify_verify_dialog_know_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.finishFlow(Activity.RESULT_CANCELED);
                    }
                }
        );
    }
}
