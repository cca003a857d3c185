/*
 * Form screen exposing the name fields, getIdNum's value, and a password with its confirmation.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface LoginView extends LoginFragmentView {
    String getName();

    String getLastName();

    String getIdNum();

    String getPassword();

    String getConfirmPassword();
}
