/*
 * Manages links between the signed-in account and third-party sign-in channels, each represented
 * by an ActivityPlugin. fetchAuthList loads the bound list with the account ticket and hands it to
 * the view. showUnbindDialog asks for confirmation; on confirm, requestUnbind sends an unbind
 * request, and a successful reply refreshes the list through fetchAuthList. loginWithThirdParty
 * delegates to startTPLoginAndBind, which starts the plugin's own flow on the host activity.
 * Tracking events record when the unbind dialog is shown and which choice is made.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.plugin.ActivityPlugin;
import app.plugin.ThirdPartyLoginCallback;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.LoginBasePresenter;
import app.account.verify.contract.ThirdPartyBindContract;
import app.login.core.account.AccountManager;
import app.account.verify.ui.view.ThirdPartyView;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import login.net.callback.ResponseCallback;
import com.dalterio.unifylogin.base.net.pojo.request.AuthParam;
import com.dalterio.unifylogin.base.net.pojo.response.AuthListResponse;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;

/**
 * 第三方账号绑定
 */
public class ThirdPartyBindPresenter extends LoginBasePresenter<ThirdPartyView> implements
        ThirdPartyBindContract {


    public ThirdPartyBindPresenter(ThirdPartyView view, Context context) {
        super(view, context);
    }

    @Override
    public void loginWithThirdParty(ActivityPlugin channel) {
        startTPLoginAndBind(channel);
    }

    @Override
    public void showUnbindDialog(final ActivityPlugin plugin) {

        // Title and button labels come from resources, and the body is formatted with
        // plugin.getTitle(). The first click listener starts the unbind; the second only tracks
        // the cancel.
        view.showDialog(context.getString(LoginUnifyStringIds.login_unify_third_party_unBind_dialog_title),
                context.getString(LoginUnifyStringIds.login_unify_third_party_unBind_dialog_hide, plugin.getTitle()),
                context.getString(LoginUnifyStringIds.login_unify_third_party_btn_go_unBind),
                context.getString(LoginUnifyStringIds.login_unify_third_party_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showProgress(null);
                        // Passes method "unbind" and a null id token; progress is shown before the
                        // request so that requestUnbind's onSuccess can dismiss it.
                        requestUnbind("unbind", null, plugin);
                        new EventTracker("tone_p_x_socialunlink_confirm_ck", plugin).track();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventTracker("tone_p_x_socialunlink_cancel_ck", plugin).track();
                    }
                });

        // Tracked as soon as the dialog is shown, whichever button is pressed later.
        new EventTracker("tone_p_x_socialunlink_confirm_sw", plugin).track();
    }

    public final void startTPLoginAndBind(ActivityPlugin channel) {
        // A null channel does nothing, not even a toast.
        if (channel != null) {

            Logger.log(tag + " - startTPLoginAndBind() channel:" + channel.name());

            // A disabled channel shows a token error and returns before progress is shown, so no
            // loader is left open.
            if (!channel.isEnabled()) {
                view.showToast(context.getResources().getString(
                        LoginUnifyStringIds.login_unify_third_party_get_token_error));
                return;
            }

            view.showProgress(null);
            channel.start(view.getHostActivity(), new ThirdPartyLoginCallback() {
            });
        }
    }

    @Override
    public void fetchAuthList() {
        view.showProgress(null);

        AuthParam param = new AuthParam(context, getScene())
                .setTicket(AccountManager.getInstance().getTicket());

        NetworkClient.getInstance(context).send(param, new ResponseCallback<AuthListResponse>(view) {
            @Override
            public boolean isSuccessful(AuthListResponse response) {
                // Only errno 0 counts as handled and passes response.data to the view; other codes
                // return false to ResponseCallback.
                if (response.errno == 0) {
                    view.showAuthList(response.data);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds an AuthParam that names the channel by plugin.name(), with the given id token, the
     * account ticket and the method string, and sends it with sendRequest rather than send.
     */
    public final void requestUnbind(String method, String idToken, final ActivityPlugin plugin) {
        AuthParam param = new AuthParam(context, getScene())
                .setAuthChannel(plugin.name())
                .setIdToken(idToken)
                .setTicket(AccountManager.getInstance().getTicket())
                .setMethod(method);

        NetworkClient.getInstance(context).sendRequest(param, new ResponseCallback<BaseResponse>(view) {
            @Override
            public boolean isSuccessful(BaseResponse response) {
                if (response.errno == 0) {
                    // unbind success, refresh authentication list
                    fetchAuthList();
                    return true;
                }
                return false;
            }

            // Dismisses the loader first. Errno 0 refreshes the list; a non-zero errno shows
            // errmsg, or the generic network error when it is empty; a null response shows the
            // network error by resource id.
            @Override
            public void onSuccess(BaseResponse response) {
                view.dismissLoading();
                if (response != null) {
                    if (response.errno == 0) {
                        // unbind success, refresh authentication list
                        fetchAuthList();
                    } else {
                        view.showToast(TextUtils.isEmpty(response.errmsg)
                                ? context.getResources().getString(LoginUnifyStringIds.login_unify_net_error) : response.errmsg);
                    }
                } else {
                    view.showToastRes(LoginUnifyStringIds.login_unify_net_error);
                }
            }
        });
    }
}
