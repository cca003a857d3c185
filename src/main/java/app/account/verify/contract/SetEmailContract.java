/*
 * Presenter contract whose single call submits the e-mail form.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface SetEmailContract extends BasePresenter {
    void submitEmail();
}
