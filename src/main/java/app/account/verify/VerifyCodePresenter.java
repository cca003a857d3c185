package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.fragment.callback.LoginFragmentView;
import app.login.facade.LoginSettings;
import app.login.facade.LoginStrings;
import app.account.verify.ui.view.CellCodeView;
import com.dalterio.unifylogin.base.model.FragmentMessenger;
import com.dalterio.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.dalterio.unifylogin.base.net.pojo.response.VerifyCodeResponse;

import java.io.IOException;

public class VerifyCodePresenter extends CodePresenter {

    public VerifyCodePresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    public static LoginFragmentView getView(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForError(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static FragmentMessenger getMessenger(VerifyCodePresenter presenter) {
        return presenter.messenger;
    }

    public static LoginFragmentView getViewForSuccess(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static Context getContext(VerifyCodePresenter presenter) {
        return presenter.context;
    }

    public static LoginFragmentView getViewForErrorMsg(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForRetry(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForIoError(VerifyCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForIoErrorMsg(VerifyCodePresenter presenter) {
        return presenter.view;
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
        messenger.setNewCode(view.getCode());
        String cell = messenger.getNewCell();
        String code = messenger.getNewCode();

        view.showTitleMessage(null);

        VerifyCodeParam param = new VerifyCodeParam(context, getScene()).setCell(cell).setCode(code);
        NetworkClient.getInstance(context).send(param, new NetCallback<VerifyCodeResponse>() {
            @Override
            public void onSuccess(VerifyCodeResponse response) {
                ((CellCodeView) getView(VerifyCodePresenter.this)).dismissLoading();
                if (response == null) {
                    ((CellCodeView) getViewForError(VerifyCodePresenter.this)).showToastRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }

                if (response.errno != 0) {
                    ((CellCodeView) getViewForErrorMsg(VerifyCodePresenter.this)).showToast(TextUtils.isEmpty(response.errmsg)
                            ? getContext(VerifyCodePresenter.this).getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                    ((CellCodeView) getViewForRetry(VerifyCodePresenter.this)).clearInput();
                    return;
                }

                // 设置accessToken
                getMessenger(VerifyCodePresenter.this).setAccessToken(response.access_token);

                ((CellCodeView) getViewForSuccess(VerifyCodePresenter.this)).setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailure(IOException e) {
                ((CellCodeView) getViewForIoError(VerifyCodePresenter.this)).dismissLoading();
                ((CellCodeView) getViewForIoErrorMsg(VerifyCodePresenter.this)).showToastRes(LoginUnifyStringIds.login_unify_net_error);

                e.printStackTrace();
            }
        });
    }
}
