/*
 * Presenter contract whose single call resets the account password.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface ResetPasswordContract extends BasePresenter {
    void resetPassword();
}
