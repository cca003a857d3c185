/*
 * Presenter calls for phone sign-in: submitting the form or choosing an ActivityPlugin.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;
import app.plugin.ActivityPlugin;

public interface PhoneLoginContract extends BasePresenter {
    void submit();

    void onPluginSelected(ActivityPlugin plugin);
}
