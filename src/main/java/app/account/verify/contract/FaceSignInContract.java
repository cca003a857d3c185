/*
 * Presenter contract whose single call starts sign-in by face.
 */
package app.account.verify.contract;

import app.login.core.base.presenter.BasePresenter;

public interface FaceSignInContract extends BasePresenter {
    void signInByFace();
}
