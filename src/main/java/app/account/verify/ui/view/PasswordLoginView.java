/*
 * Password sign-in screen whose login-button label and password error the presenter sets.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface PasswordLoginView extends LoginFragmentView {
    void setLoginButtonText(String text);

    void setPasswordError(String error);
}
