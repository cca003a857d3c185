package app.login.ui.precert;

import app.account.verify.OldCellCodePresenter;
import app.account.verify.DeleteAccountPresenter;
import app.account.verify.EmailLoginPresenter;
import app.account.verify.FaceLoginPresenter;
import app.account.verify.VerifyEmailPresenter;
import app.account.verify.contract.CodeContract;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * The code page of a flow: the code sent to the phone signs in (by code or with the face), resets
 * a forgotten password, deletes the account or confirms the current number, by the flow's scene.
 */
public class CodeLoginPage extends CodeBasePage {

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CODE;
    }

    @Override
    public CodeContract createPresenter() {
        if (loginScene == null) {
            return new EmailLoginPresenter(this, appContext);
        }
        switch (loginScene) {
            case SCENE_FORGETPWD:
                return new VerifyEmailPresenter(this, appContext);
            case SCENE_CANCEL:
                return new DeleteAccountPresenter(this, appContext);
            case SCENE_FACE_LOGIN:
                return new FaceLoginPresenter(this, appContext);
            case SCENE_SET_PHONE:
            case SCENE_CHANGE_PHONE_WITH_CODE:
                return new OldCellCodePresenter(this, appContext);
            default:
                return new EmailLoginPresenter(this, appContext);
        }
    }
}
