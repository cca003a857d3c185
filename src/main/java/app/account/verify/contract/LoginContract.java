/*
 * Presenter contract whose single call submits the identity check.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface LoginContract extends BasePresenter {
    void submitIdentityCheck();
}
