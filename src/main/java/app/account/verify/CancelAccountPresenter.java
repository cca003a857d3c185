/*
 * Drives the account-cancellation screen. onStart() calls requestDeleteAccount(), which sends the
 * stored token and the messenger's cell, then fills the view from the reply. The reply's errno
 * picks the path: 41006 with error contents lists them and sets hasDeleteWarning, 41000 lists the
 * delete contents and clears it, and any other code shows a toast and finishes the flow as
 * cancelled. hasDeleteWarning is the state shared with onConfirmClicked(), and onDeleteConfirmed()
 * moves the flow to STATE_CODE.
 */
package app.account.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.CancelAccountContract;
import app.login.core.account.AccountManager;
import login.ui.phone.PhoneNumberFormatter;
import app.account.verify.ui.view.CancelAccountView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.dalterio.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;
import java.util.List;

public class CancelAccountPresenter extends LoginBasePresenter<CancelAccountView> implements CancelAccountContract {
    /**
     * Holds the last list passed to showDeleteContents(): the error contents on 41006, or the
     * delete contents on 41000. It stays null until one of those replies arrives.
     */
    public List<DeleteAccountResponse.DeleteContent> deleteContents;
    /**
     * Set only by a 41006 reply that carries error contents, and cleared by 41000. onConfirmClicked()
     * branches on it.
     */
    public boolean hasDeleteWarning = false;

    public CancelAccountPresenter(CancelAccountView view, Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status is fetched again on every onStart(). A later 41006 or 41000 reply overwrites
        // deleteContents and hasDeleteWarning.
        requestDeleteAccount();
    }

    @Override
    public void onConfirmClicked() {
        // Once the warning reply has been shown, a confirm click cancels the flow instead of
        // showing the cancel dialog.
        if (hasDeleteWarning) {
            view.finishFlow(Activity.RESULT_CANCELED);
        } else {
            view.showCancelDialog();
        }
    }

    @Override
    public void onDeleteConfirmed() {
        setState(LoginState.STATE_CODE);
    }

    /**
     * 联网判断用户是否可以注销账号
     */
    public final void requestDeleteAccount() {
        // Both callbacks dismiss loading first, so every reply or failure clears this indicator.
        view.showProgress(null);
        // The token comes from the AccountManager singleton and the cell from the messenger shared
        // by the flow steps.
        final DeleteAccountParam param = new DeleteAccountParam(appContext, getScene())
                .setToken(AccountManager.getInstance().getToken())
                .setCell(messenger.getCell());

        NetworkClient.with(appContext).request(param, new NetCallback<DeleteAccountResponse>() {
            @Override
            public void onSuccess(DeleteAccountResponse response) {
                view.dismissLoading();
                if (response == null) {
                    view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }
                // The subtitle uses the server text when it is present. Otherwise, if a cell is
                // known, it uses a local string with the masked phone; with neither, nothing is
                // shown. This runs before the errno switch, so it applies to every non-null reply,
                // including errors.
                if (!TextUtils.isEmpty(response.getData().getSubTitle())) {
                    view.showMessage(response.getData().getSubTitle());
                } else if (!TextUtils.isEmpty(messenger.getCell())) {
                    view.showMessage(appContext.getString(LoginUnifyStringIds.login_unify_str_cancel_account_sub_title, PhoneNumberFormatter.maskPhone(messenger.getCell())));
                }
                switch (response.errno) {
                    case 41006:
                        // A 41006 reply without error contents finishes the flow as cancelled and
                        // leaves hasDeleteWarning as it was.
                        if (response.getData().getErrorContents() != null) {
                            deleteContents = response.getData().getErrorContents();
                            view.showDeleteContents(deleteContents);
                            if (!TextUtils.isEmpty(response.getData().getWarning())) {
                                view.setWarnText(response.getData().getWarning());
                            } else {
                                view.setWarnText(appContext.getString(LoginUnifyStringIds.login_unify_str_cancel_account_error_warning));
                            }
                            // The confirm button gets the acknowledge label that matches the
                            // cancel-only behaviour of the warning state.
                            view.setConfirmText(appContext.getString(LoginUnifyStringIds.login_unify_str_know_btn));
                            hasDeleteWarning = true;
                        } else {
                            view.finishFlow(Activity.RESULT_CANCELED);
                            view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                        }
                        break;
                    case 41000:
                        hasDeleteWarning = false;
                        // Server warning text takes precedence. Otherwise a local warning string
                        // is used, which is different from the 41006 fallback.
                        if (!TextUtils.isEmpty(response.getData().getWarning())) {
                            view.setWarnText(response.getData().getWarning());
                        } else {
                            view.setWarnText(appContext.getString(LoginUnifyStringIds.login_unify_str_cancel_account_warning));
                        }
                        // Both branches pass their list to showDeleteContents. 41000 uses
                        // getDeleteContents and 41006 uses getErrorContents.
                        deleteContents = response.getData().getDeleteContents();
                        view.showDeleteContents(deleteContents);
                        break;
                    default:
                        // Any other errno shows errmsg, or the generic network error when errmsg
                        // is empty, and then closes the flow as cancelled.
                        view.showToast(TextUtils.isEmpty(response.errmsg) ? appContext.getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                        view.finishFlow(Activity.RESULT_CANCELED);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                // A transport failure gives the same cancelled result as the default errno branch.
                view.finishFlow(Activity.RESULT_CANCELED);
                e.printStackTrace();
            }
        });
    }
}
