package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.fragment.callback.LoginFragmentView;
import app.login.core.account.AccountManager;
import app.account.verify.ui.view.CellCodeView;
import com.dalterio.unifylogin.base.net.pojo.request.ChangeCellParam;
import com.dalterio.unifylogin.base.net.pojo.response.ChangeCellResponse;

import java.io.IOException;

public class OldCellCodePresenter extends CodePresenter {

    public OldCellCodePresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    public static LoginFragmentView getViewForLoading(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static Context getContextForLoading(OldCellCodePresenter presenter) {
        return presenter.context;
    }

    public static LoginFragmentView getViewForNullResponse(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForSuccess(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static Context getContextForErrorMsg(OldCellCodePresenter presenter) {
        return presenter.context;
    }

    public static LoginFragmentView getViewForErrorMsg(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForRetry(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static LoginFragmentView getViewForIoError(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    public static Context getContextForIoError(OldCellCodePresenter presenter) {
        return presenter.context;
    }

    public static LoginFragmentView getViewForIoErrorMsg(OldCellCodePresenter presenter) {
        return presenter.view;
    }

    @Override
    public void initView() {
        super.initView();

        // change title to "enter the old verification code"
        view.setTitle(context.getString(LoginUnifyStringIds.login_unify_input_old_cell_code));
    }

    @Override
    public void onVerify() {

        view.showTitleMessage(null);
        messenger.setCode(view.getCode());

        ChangeCellParam param = new ChangeCellParam(context, getRequestUrl())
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
                ((CellCodeView) getViewForLoading(OldCellCodePresenter.this)).dismissLoading();
                if (response != null) {
                    if (response.errno == 0) {
                        // 换绑成功
                        ((CellCodeView) getViewForSuccess(OldCellCodePresenter.this)).setResult(Activity.RESULT_OK);
                    } else {
                        ((CellCodeView) getViewForErrorMsg(OldCellCodePresenter.this)).showToast(TextUtils.isEmpty(response.errmsg)
                                ? getContextForErrorMsg(OldCellCodePresenter.this).getResources().getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        ((CellCodeView) getViewForRetry(OldCellCodePresenter.this)).clearInput();
                    }
                } else {
                    ((CellCodeView) getViewForNullResponse(OldCellCodePresenter.this)).showToast(getContextForLoading(OldCellCodePresenter.this).getResources().getString(LoginUnifyStringIds.login_unify_net_error));
                }
            }

            @Override
            public void onFailure(IOException e) {
                ((CellCodeView) getViewForIoError(OldCellCodePresenter.this)).dismissLoading();
                ((CellCodeView) getViewForIoErrorMsg(OldCellCodePresenter.this)).showToast(
                        getContextForIoError(OldCellCodePresenter.this).getResources().getString(LoginUnifyStringIds.login_unify_net_error));
            }
        });
    }
}
