/*
 * Screen giving NewCellCheckPresenter the typed number; the presenter removes its spaces.
 */
package app.account.verify.ui.view;

import app.login.fragment.callback.LoginFragmentView;

public interface ChangeCellView extends LoginFragmentView {
    String getPhoneNumber();
}
