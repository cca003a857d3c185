/*
 * Verifies the code sent to a new phone number, building on CodePresenter. The phone number and
 * input type it reports come from the messenger's new-cell fields rather than the current cell,
 * and setCodeType writes to the same new-code slot. onVerify triggers requestVerifyCode, which
 * copies the typed code into the messenger and sends it with the new cell. On errno 0 it stores
 * the returned access token and sets RESULT_OK on the view.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.facade.LoginSettings;
import app.login.facade.LoginStrings;
import app.account.verify.ui.view.CellCodeView;
import com.dalterio.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.dalterio.unifylogin.base.net.pojo.response.VerifyCodeResponse;

import java.io.IOException;

public class VerifyCodePresenter extends CodePresenter {

    public VerifyCodePresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void initView() {
        super.initView();
        LoginStrings settings = LoginSettings.initStrings(messenger);
        String title = settings.getTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }
    }

    /**
     * Stores the type as the new-code type, which getInputType later reads back.
     */
    @Override
    public void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }

    @Override
    public void onVerify() {
        requestVerifyCode();
    }

    @Override
    public String getPhoneNumber() {
        return messenger.getNewCell();
    }

    @Override
    public int getInputType() {
        return messenger.getNewCodeType();
    }

    public final void requestVerifyCode() {
        // The typed code is stored in the messenger and then read back, so the request and any
        // later reader of the messenger see the same value.
        messenger.setNewCode(view.getCode());
        String cell = messenger.getNewCell();
        String code = messenger.getNewCode();

        view.showProgress(null);

        VerifyCodeParam param = new VerifyCodeParam(context, getScene()).setCell(cell).setCode(code);
        NetworkClient.getInstance(context).send(param, new NetCallback<VerifyCodeResponse>() {
            @Override
            public void onSuccess(VerifyCodeResponse response) {
                view.dismissLoading();
                if (response == null) {
                    view.showToastRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }

                // A non-zero errno shows errmsg, or the generic network error when errmsg is
                // empty, and clears the input; the stored access token is left unchanged.
                if (response.errno != 0) {
                    view.showToast(TextUtils.isEmpty(response.errmsg)
                            ? context.getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                    view.clearInput();
                    return;
                }

                // 设置accessToken
                messenger.setAccessToken(response.access_token);

                // RESULT_OK is set only after setAccessToken, so the token is already in the
                // messenger when the result is set.
                view.setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure dismisses the loader, shows the network error and prints the
                // stack trace; the typed code is kept in the input.
                view.dismissLoading();
                view.showToastRes(LoginUnifyStringIds.login_unify_net_error);

                e.printStackTrace();
            }
        });
    }
}
