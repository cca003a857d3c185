/*
 * Sends a new password for the signed-in account to the password-set endpoint and marks the
 * screen's result as OK when the server answers errno 0.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;

import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.SetPasswordContract;
import app.login.core.account.AccountManager;
import app.account.verify.ui.view.SetPasswordView;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

/**
 * 设置密码
 */
public class LoggedInSetPasswordPresenter extends LoginBasePresenter<SetPasswordView> implements
        SetPasswordContract {

    public LoggedInSetPasswordPresenter(SetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitPassword(String password) {
        view.showProgress(null);
        // The ticket is the stored token, because AccountManager.getTicket returns getToken, so it
        // is null when no token has been saved.
        SetPasswordParam param = new SetPasswordParam(context, getScene())
                .setTicket(AccountManager.getInstance().getTicket())
                .setCell(messenger.getCell())
                .setNewPassword(password);
        NetworkClient.getInstance(context).send(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            public boolean isSuccessful(BaseResponse response) {
                // Only errno 0 sets RESULT_OK. Any other errno returns false without setting a
                // result, and what follows false is up to ResponseCallback.
                if (response.errno == 0) {
                    view.setResult(Activity.RESULT_OK);
                    return true;
                }
                return false;
            }
        });
    }


}
