/*
 * Login screen that exposes the phone number the user entered.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface ConfirmPhoneView extends LoginFragmentView {
    String getPhoneNumber();
}
