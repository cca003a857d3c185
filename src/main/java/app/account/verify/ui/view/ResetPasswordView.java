/*
 * Screen exposing the old and new passwords for a reset.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface ResetPasswordView extends LoginFragmentView {
    String getOldPassword();

    String getNewPassword();
}
