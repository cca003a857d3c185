/*
 * Presenter calls that open a certification URL and query the identity status.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface IdentityVerifyContract extends BasePresenter {
    void openCertification(String url);

    void queryIdentityStatus();
}
