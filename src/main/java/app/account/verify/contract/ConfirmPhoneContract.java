/*
 * Presenter contract with a single call, which requests identity.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface ConfirmPhoneContract extends BasePresenter {
    void requestIdentity();
}
