/*
 * Runs a captcha check in the middle of a login flow and then returns to the flow. onCreate
 * records the next state from the shared messenger, and initData opens the captcha dialog. The
 * dialog's result comes back through CaptchaCallback; a passed captcha is sent to the server by
 * verifyCaptcha. A server reply with errno 0 moves on to the recorded state. A network failure or
 * any other errno reopens the dialog. A dismissed or failed dialog goes back.
 */
package app.login.ui.precert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.captcha.sdk.CaptchaDialog;
import app.captcha.sdk.CaptchaListener;
import app.login.core.account.AccountManager;
import app.login.fragment.LoginBaseFragment;
import app.login.core.base.net.NetworkClient;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.core.util.Logger;
import login.net.callback.ResponseCallback;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.base.net.pojo.request.VerifyCaptchaParam;
import com.dalterio.unifylogin.base.net.pojo.response.BaseResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 验证码
 */
public class CaptchaPage extends LoginBaseFragment {

    /**
     * Static, so it is shared by all instances; reset whenever a view is created, set once the
     * server accepted the captcha.
     */
    public static boolean captchaLoaded;
    /**
     * Captured in onCreate, before goNextPage clears the messenger's copy, so the target survives
     * that reset.
     */
    public LoginState nextState;
    public CaptchaCallback callback;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_captcha, parent, false);
        // Clears the shared flag on every new view, so a value left by another instance does not
        // carry over.
        captchaLoaded = false;
        return view;
    }

    public final void goNextPage() {
        Logger.log(logTag + " goNextPage nextState:" + messenger.getNextState());
        // Clears the pending state on the messenger so later pages do not read it again.
        messenger.setNextState(null);
        LoginState state = nextState;
        // Loading is dismissed before leaving the page, whichever way it leaves.
        dismissLoading();
        // With no recorded next state, the page simply goes back.
        if (null != state) {
            presenter.navigateTo(nextState);
        } else {
            goBack();
            Logger.log(logTag + " goBack");
        }
    }

    @Override
    public void initData() {
        // Created before the dialog is shown, because the dialog receives this.callback when it is
        // constructed.
        callback = new CaptchaCallback();
        showCaptchaDialog();
    }


    public final void verifyCaptcha(JSONObject json) {
        showProgress(null);
        // Uses the scene number and cell from the messenger, with captcha type 9. The ticket,
        // randstr and appid come from the dialog's JSON; each is null when missing.
        VerifyCaptchaParam param = new VerifyCaptchaParam(appContext, messenger
                .getScene().getSceneNum()).setCell(messenger.getCell())
                .setCaptchaType(9)
                .setCaptchaTicket(json.optString("ticket", null))
                .setCaptchaRandstr(json.optString("randstr", null))
                .setCaptchaAppid(json.optString("appid", null));

        // The one-argument ResponseCallback constructor dismisses loading on any response. A null
        // response shows the network-error toast without calling isSuccessful.
        NetworkClient.forActivity(getActivity()).send(param,
                new ResponseCallback<BaseResponse>(this) {

                    @Override
                    public void onFailure(IOException error) {
                        // The base class dismisses loading and shows the network-error toast, then
                        // the dialog is shown again.
                        super.onFailure(error);
                        showCaptchaDialog();
                    }

                    @Override
                    public boolean isSuccessful(BaseResponse resp) {
                        if (resp.errno == 0) {
                            captchaLoaded = true;
                            // Sets the flag before navigating.
                            goNextPage();
                            return true;
                        }
                        // Returning false makes the base class toast the server's errmsg, or the
                        // network error when errmsg is empty.
                        showCaptchaDialog();
                        return false;
                    }

                });
    }


    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CAPTCHA;
    }

    public void showCaptchaDialog() {
        new CaptchaDialog(getHostActivity(), false, null, AccountManager.getConfig()
                .getCaptchaAppId(), this.callback, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nextState = messenger.getNextState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public BasePresenter createPresenter() {
        return new LoginBasePresenter<>(this, appContext);
    }

    public class CaptchaCallback implements CaptchaListener {

        @Override
        public void onResult(JSONObject json) {
            // A null result goes back.
            if (json == null) {
                goBack();
                return;
            }
            // A missing "ret" defaults to -1, so it counts as a failure.
            int errno = json.optInt("ret", -1);
            if (errno == 0) {
                verifyCaptcha(json);
            } else {
                // The dialog's info text is shown only when it is non-empty. The page goes back in
                // either case.
                String info = json.optString("info", null);
                if (!TextUtils.isEmpty(info)) {
                    showToast(info);
                }
                goBack();
            }
        }
    }

}
