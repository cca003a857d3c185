/*
 * Presenter calls for password sign-in, mode switching and the forgotten-password path.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface PasswordLoginContract extends BasePresenter {
    void login(String password);

    void switchMode();

    void onForgetPassword();
}
