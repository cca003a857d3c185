/*
 * Screen giving LoginEmailCheckPresenter the e-mail, which the presenter checks for "@".
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface EmailCheckView extends LoginFragmentView {
    String getEmail();
}
