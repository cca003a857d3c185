/*
 * Presenter call that checks the e-mail the user typed and then submits it.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface EmailCheckContract extends BasePresenter {
    void submitEmail();
}
