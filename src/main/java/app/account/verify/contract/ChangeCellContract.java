/*
 * Presenter call that validates a new cell number and then submits it.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface ChangeCellContract extends BasePresenter {
    void checkNewPhone();
}
