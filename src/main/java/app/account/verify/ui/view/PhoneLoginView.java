/*
 * Phone sign-in screen exposing the typed phone and the isLawChecked state.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface PhoneLoginView extends LoginFragmentView {
    String getPhone();

    boolean isLawChecked();
}
