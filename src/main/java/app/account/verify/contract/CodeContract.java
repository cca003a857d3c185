/*
 * Presenter calls for a verification-code screen: sending, resending and counting down codes, then
 * verifying or submitting.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface CodeContract extends BasePresenter {
    void sendCode(int codeType);

    void resendCode();

    void startCountdown();

    String getPhoneNumber();

    int getInputType();

    void submitChange(boolean track, boolean needDialog);

    void onVerify();
}
