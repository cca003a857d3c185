/*
 * Set-password screen that the set-password presenters drive only through the common fragment
 * calls.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface SetPasswordView extends LoginFragmentView {
}
