/*
 * Presenter calls for the delete-account screen's confirm button and dialog confirmation.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface CancelAccountContract extends BasePresenter {
    void onConfirmClicked();

    void onDeleteConfirmed();
}
