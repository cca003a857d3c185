/*
 * Submits the new email, first and last name and promo code, using the ticket stored on
 * AccountManager. On errno 0 the returned email is saved on AccountManager and goNext() moves on.
 * Any other errno dismisses loading and shows errmsg as a toast, and errno 51002 also records an
 * event.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.SetEmailContract;
import app.login.core.account.AccountManager;
import app.login.core.utils.EventTracker;
import app.account.verify.ui.view.SetEmailView;
import app.login.ui.ids.LoginUnifyStringIds;

import com.dalterio.unifylogin.base.net.pojo.request.SetEmailParam;
import com.dalterio.unifylogin.base.net.pojo.response.SetEmailResponse;

import java.io.IOException;

public class SetEmailPresenter extends LoginBasePresenter<SetEmailView> implements SetEmailContract {
    public SetEmailPresenter(SetEmailView view, Context context) {
        super(view, context);
    }

    public void submitEmail() {
        view.showProgress(null);
        // All form values are read from the view at submit time, and none of them are stored on
        // the messenger.
        final SetEmailParam param = new SetEmailParam(appContext, getScene())
                .setTicket(AccountManager.getInstance().getTicket())
                .setFirstName(view.getFirstName())
                .setLastName(view.getLastName())
                .setNewEmail(view.getNewEmail())
                .setPromoCode(view.getPromoCode());
        NetworkClient.with(appContext).request(param, new NetCallback<SetEmailResponse>() {
            @Override
            public void onSuccess(final SetEmailResponse response) {
                if (response.errno != 0) {
                    view.dismissLoading();
                    if (response.errno == 51002) {
                        new EventTracker("tone_p_x_email_reg").track();
                    }
                    view.showToast(TextUtils.isEmpty(response.errmsg) ? appContext.getResources().getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                } else {
                    // The success path does not dismiss loading itself; only the error and failure
                    // paths do.
                    AccountManager.getInstance().saveEmail(response.email);
                    goNext();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoading();
                // A transport failure only dismisses loading and shows the generic network error.
                view.showToast(appContext.getResources().getString(LoginUnifyStringIds.login_unify_net_error));
            }
        });
    }
}
