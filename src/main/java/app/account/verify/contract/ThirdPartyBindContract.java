/*
 * Presenter calls for third-party accounts: fetching the auth list, signing in with a plugin, and
 * showing a plugin's unbind dialog.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;
import app.plugin.ActivityPlugin;

public interface ThirdPartyBindContract extends BasePresenter {
    void fetchAuthList();

    void loginWithThirdParty(ActivityPlugin plugin);

    void showUnbindDialog(ActivityPlugin plugin);
}
