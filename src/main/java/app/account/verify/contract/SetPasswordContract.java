/*
 * Presenter call that submits a new password string to the server.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface SetPasswordContract extends BasePresenter {
    void submitPassword(String password);
}
