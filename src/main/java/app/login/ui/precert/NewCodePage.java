/*
 * Verification-code page for the new phone number. It retitles the shared code page and picks its
 * presenter from the login scene. On resume, while LinkOpener is enabled, it resubmits the change
 * and restarts the countdown.
 */
package app.login.ui.precert;

import app.login.core.utils.LinkOpener;
import app.login.core.util.Logger;
import app.account.verify.ChangeCellPresenter;
import app.account.verify.VerifyCodePresenter;
import app.account.verify.contract.CodeContract;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * 新号码验证码页面
 */
public class NewCodePage extends CodeBasePage {

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        titleView.setText(getString(R.string.login_unify_verify_new_code));
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_CODE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while enabled, so the change is submitted again and the countdown
        // restarts each time the page comes back.
        if (LinkOpener.isEnabled()) {
            Logger.log(logTag + " onResume handleIdentityBack");
            presenter.submitChange(true, false);
            startCountdown();
        }
    }

    @Override
    public CodeContract createPresenter() {
        CodeContract presenter;
        // A null scene and every scene except SCENE_CHANGE_PHONE_WITH_CODE get
        // ChangeCellPresenter.
        if (null == loginScene) {
            presenter = new ChangeCellPresenter(this, appContext);
        } else {
            Logger.log(logTag + " preScene: " + loginScene.getSceneNum());
            switch (loginScene) {
                case SCENE_CHANGE_PHONE_WITH_CODE:
                    presenter = new VerifyCodePresenter(this, appContext);
                    break;
                default:
                    presenter = new ChangeCellPresenter(this, appContext);
                    break;
            }
        }
        return presenter;
    }

}
