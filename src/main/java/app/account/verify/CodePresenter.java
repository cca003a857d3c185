/*
 * Base for screens that verify a code sent to a phone number. sendCode asks the server to send a
 * code to getPhoneNumber(). On success it records the returned type, prompt and voice support in
 * the shared messenger before updating the view. startCountdown drives a one-minute timer whose
 * ticks show whole seconds and whose end re-enables retry. onCodeFailed maps the user's fallback
 * choice to a resend, a phone confirmation or an email code. Subclasses supply onVerify and may
 * point getPhoneNumber, setCodeType and getInputType at other messenger fields.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.account.verify.contract.CodeContract;
import app.login.facade.LoginSettings;
import app.login.ui.ids.LoginUnifyStringIds;
import app.account.verify.ui.view.CellCodeView;

import app.login.core.base.callback.NetCallback;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.core.base.net.NetworkClient;
import app.login.core.util.CountdownTimer;
import app.login.core.utils.EventTracker;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.base.net.pojo.request.QueryCodeParam;
import com.dalterio.unifylogin.base.net.pojo.response.QueryCodeResponse;
import com.dalterio.unifylogin.utils.LoginState;

import java.io.IOException;

public abstract class CodePresenter extends LoginBasePresenter<CellCodeView>
        implements CodeContract, CountdownTimer.TickListener {

    /**
     * Created on the first startCountdown call and reused on later calls.
     */
    public CountdownTimer countDownTimer;

    public CodePresenter(CellCodeView view, Context context) {
        super(view, context);
        if (LoginSettings.getRequestCode() > 0) {
            LoginSettings.getRequestCode();
        }
    }

    @Override
    public void sendCode(final int codeType) {
        view.showProgress(null);
        QueryCodeParam param = new QueryCodeParam(context, getScene())
                .setCell(getPhoneNumber())
                .setCodeType(codeType);

        NetworkClient.getInstance(context).send(param, new NetCallback<QueryCodeResponse>() {
            @Override
            public void onSuccess(QueryCodeResponse response) {
                view.dismissLoading();
                if (response == null) {
                    view.showErrorTextRes(LoginUnifyStringIds.login_unify_net_error);
                    return;
                }
                // errno 0 updates the view, 41002 moves to STATE_CAPTCHA, and any other value
                // toasts errmsg, or the generic network error when errmsg is empty.
                switch (response.errno) {
                    case 0:
                        // Goes through the overridable setCodeType, so a subclass decides which
                        // messenger field receives the type.
                        setCodeType(response.code_type);
                        messenger.setPrompt(response.prompt);
                        messenger.setVoiceSupport(response.voiceSupport);
                        view.showSuccess();
                        // Type 1 reveals the captcha input, type 2 toasts the email-sent message,
                        // and any other type toasts the SMS-sent message. showNext follows in
                        // every case.
                        switch (response.code_type) {
                            case 1:
                                view.showCaptchaInput();
                                break;
                            case 2:
                                view.showToastRes(LoginUnifyStringIds.login_unify_send_email_code_success);
                                break;
                            default:
                                view.showToastRes(LoginUnifyStringIds.login_unify_send_sms_code_success);
                                break;
                        }
                        view.showNext();
                        break;
                    case 41002:
                        // The requested type, the current login state and the phone number are
                        // stored before the state changes, so they are already in the messenger
                        // when the captcha state begins. This line calls messenger.setCodeType
                        // directly and bypasses the overridable setCodeType.
                        messenger.setCodeType(codeType);
                        messenger.setLoginState(view.getLoginState());
                        messenger.setCell(getPhoneNumber());
                        setState(LoginState.STATE_CAPTCHA);
                        break;
                    default:
                        String errorMessage = TextUtils.isEmpty(response.errmsg)
                                ? context.getString(LoginUnifyStringIds.login_unify_net_error)
                                : response.errmsg;
                        view.showToast(errorMessage);
                        break;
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

    @Override
    public void onTick(long millis) {
        // Integer division truncates: 59999 ms shows 59, and 999 ms shows 0.
        int second = (int) (millis / 1000);
        view.showCountdown(second);
    }

    @Override
    public void submitChange(boolean track, boolean needDialog) {
    }

    /**
     * Type 1 resends a code of type 1, type 2 switches to phone confirmation, and type 3 switches
     * to email code entry. Each of these also sends its own click event, and other values do
     * nothing.
     */
    public void onCodeFailed(int type) {
        switch (type) {
            case 1:
                sendCode(1);
                new EventTracker("tone_p_x_codefail_byvcode_ck").send();
                break;
            case 2:
                showPhoneConfirm();
                new EventTracker("tone_p_x_codefail_byid_ck").send();
                break;
            case 3:
                showEmailConfirm();
                new EventTracker("tone_p_x_codefail_byemail_ck").send();
                break;
        }
    }

    public void setCodeType(int codeType) {
        messenger.setCodeType(codeType);
    }

    public void showPhoneConfirm() {
        // Only this path changes the scene; showEmailConfirm keeps the current one.
        setScene(LoginScene.SCENE_RETRIEVE);
        setState(LoginState.STATE_CONFIRM_PHONE);
    }

    public void showEmailConfirm() {
        setState(LoginState.STATE_EMAIL_CODE);
    }

    @Override
    public String getPhoneNumber() {
        return messenger.getCell();
    }

    @Override
    public void resendCode() {
        // Always requests code type 1, whatever type was sent before.
        onCodeFailed(1);
    }

    @Override
    public void startCountdown() {
        // start() is called on every invocation, including when the timer already exists.
        if (countDownTimer == null) {
            // one minute, ticking every second
            countDownTimer = new CountdownTimer(60000L, 1000L, this);
        }
        countDownTimer.start();
    }

    @Override
    public void onFinish() {
        // The end of the countdown re-enables the retry control.
        view.enableRetry();
    }

    @Override
    public int getInputType() {
        return messenger.getCodeType();
    }
}
