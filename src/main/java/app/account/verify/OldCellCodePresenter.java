/*
 * Handles the step of a cell change that asks for the code sent to the old number. It retitles the
 * inherited code screen, then sends the old cell and the new cell, each with its code and code
 * type, in one change-cell request. It reports the outcome as RESULT_OK or as a toast.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.account.AccountManager;
import app.account.verify.ui.view.CellCodeView;
import com.dalterio.unifylogin.base.net.pojo.request.ChangeCellParam;
import com.dalterio.unifylogin.base.net.pojo.response.ChangeCellResponse;

import java.io.IOException;

public class OldCellCodePresenter extends CodePresenter {

    public OldCellCodePresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void initView() {
        // The base setup runs first, so the title set below replaces any title the base class set.
        super.initView();

        // change title to "enter the old verification code"
        view.setTitle(context.getString(LoginUnifyStringIds.login_unify_input_old_cell_code));
    }

    @Override
    public void onVerify() {

        view.showProgress(null);
        // The typed code is stored in the shared messenger first, and the request reads it back
        // from there.
        messenger.setCode(view.getCode());

        // The new cell, new code and new code type are read from the messenger as earlier steps
        // left them. The token field gets getTicket(), which is the stored token.
        ChangeCellParam param = new ChangeCellParam(context, getScene())
                .setCell(messenger.getCell())
                .setCode(messenger.getCode())
                .setCodeType(messenger.getCodeType())
                .setNewCell(messenger.getNewCell())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setToken(AccountManager.getInstance().getTicket());

        NetworkClient.getInstance(context).send(param, new NetCallback<ChangeCellResponse>() {
            @Override
            public void onSuccess(ChangeCellResponse response) {
                // Loading is dismissed before any branch, including a null body, which
                // NetworkClient delivers when the answer cannot be parsed.
                view.dismissLoading();
                if (response != null) {
                    if (response.errno == 0) {
                        // 换绑成功
                        view.setResult(Activity.RESULT_OK);
                    } else {
                        // The server's errmsg is shown when present, and the generic network error
                        // otherwise. The input is then cleared so that a new code can be typed.
                        view.showToast(TextUtils.isEmpty(response.errmsg)
                                ? context.getResources().getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        view.clearInput();
                    }
                } else {
                    view.showToast(context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                view.showToast(
                        context.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
            }
        });
    }
}
