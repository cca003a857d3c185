/*
 * Submits a password change. resetPassword gathers the messenger's cell, the old and new passwords
 * from the view and the account ticket, shows progress and sends them with a plain NetCallback.
 * Because NetCallback is given no view, onSuccess and onFailure each dismiss the loading indicator
 * and report errors themselves.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.ResetPasswordContract;
import app.login.core.account.AccountManager;
import app.account.verify.ui.view.ResetPasswordView;
import app.login.core.utils.EventTracker;
import com.dalterio.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

import java.io.IOException;

public class ResetPasswordPresenter extends LoginBasePresenter<ResetPasswordView> implements
        ResetPasswordContract {

    public ResetPasswordPresenter(ResetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void resetPassword() {
        view.showProgress(null);
        ResetPasswordParam param = new ResetPasswordParam(context, getScene())
                .setCell(messenger.getCell())
                .setPassword(view.getOldPassword())
                .setNewPassword(view.getNewPassword())
                .setTicket(AccountManager.getInstance().getTicket());
        NetworkClient.getInstance(context).send(param, new NetCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.dismissLoading();
                // A null response is treated as a network error. Errno 0 sets RESULT_OK on the
                // view and tracks success. Any other errno shows the server's errmsg, or the
                // generic network error when errmsg is empty, and tracks the errno.
                if (response != null) {
                    if (response.errno == 0) {
                        // 设置密码成功
                        view.setResult(Activity.RESULT_OK);
                        EventTracker tracker = new EventTracker("");
                        tracker.track();
                    } else {
                        view.showToast(TextUtils.isEmpty(response.errmsg)
                                ? context.getResources().getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        EventTracker tracker = new EventTracker("");
                        tracker.put("errno", response.errno);
                        tracker.track();
                    }
                } else {
                    view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure only dismisses the loader and shows the generic network
                // error; the exception itself is not logged.
                view.dismissLoading();
                view.showToast(
                        context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
            }
        });
    }
}
