package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface CellCodeView extends LoginFragmentView {
    void enableRetry();

    void showCountdown(int second);

    void showSuccess();

    void showNext();

    void showCaptchaInput();

    /** The code typed by the user. */
    String getCode();

    /** The phone number typed by the user. */
    String getPhone();

    void clearInput();
}
