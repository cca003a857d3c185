/*
 * Form screen exposing the first and last name, the new e-mail and the promo code.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface SetEmailView extends LoginFragmentView {
    String getFirstName();

    String getLastName();

    String getNewEmail();

    String getPromoCode();
}
