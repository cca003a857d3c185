/*
 * Deletes the account once the user enters the verification code. onVerify sends the stored phone
 * number, the typed code, the stored code type and the account token, and errno 0 closes the flow
 * with RESULT_OK. Any other errno toasts errmsg, or the generic network error when errmsg is
 * empty, then shows next and re-enables retry. A null response or an IOException only shows the
 * network error text and does not re-enable retry.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.CellCodeView;

import app.login.core.account.AccountManager;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.callback.NetCallback;

import com.dalterio.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.dalterio.unifylogin.base.net.pojo.response.DeleteAccountResponse;

import java.io.IOException;

public class DeleteAccountPresenter extends CodePresenter {

    public DeleteAccountPresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void onVerify() {
        view.showProgress(null);
        DeleteAccountParam param = new DeleteAccountParam(context, getScene())
                .setCell(messenger.getCell())
                .setCode(view.getCode())
                .setCodeType(messenger.getCodeType())
                .setToken(AccountManager.getInstance().getToken());

        NetworkClient.getInstance(context).send(param, new NetCallback<DeleteAccountResponse>() {
            @Override
            public void onSuccess(DeleteAccountResponse response) {
                view.dismissLoading();
                if (response == null) {
                    view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }

                if (response.errno == 0) {
                    view.finishFlow(Activity.RESULT_OK);
                } else {
                    view.showToast(TextUtils.isEmpty(response.errmsg)
                            ? context.getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                    view.showNext();
                    view.enableRetry();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                e.printStackTrace();
            }
        });
    }
}
