/*
 * Takes a new password, either after a forgotten one or for a signed-in user. The next button
 * checks the text locally with PasswordRules and passes it to the presenter only if it passes.
 * Which presenter submits it depends on the login scene and on whether a session is valid.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.account.verify.EmailPasswordResetPresenter;
import app.account.verify.LoginSetPasswordPresenter;
import app.account.verify.LoggedInSetPasswordPresenter;
import app.account.verify.contract.SetPasswordContract;
import app.account.verify.ui.view.SetPasswordView;
import app.login.facade.LoginFacade;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;
import app.login.ui.utils.PasswordRules;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * The new password: after a forgotten one, or for the signed-in user.
 */
public class SetPasswordPage extends LoginBaseFragment<SetPasswordContract> implements SetPasswordView {
    public EditText passwordInput;
    public Button nextButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_set_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        passwordInput = view.findViewById(R.id.et_unify_login_set_password);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(v -> {
            String password = passwordInput.getText().toString();
            // With mixed set to false only the length counts, 6 to 20 characters: "abc12" (5)
            // fails and shows the toast, while "abcdef" passes.
            if (!PasswordRules.matches(password, false)) {
                // The message is filled in with the minimum length, 6.
                showToast(getString(R.string.login_unify_verify_old_password_err_tips_1, PasswordRules.getMinLength()));
                return;
            }
            presenter.submitPassword(password);
        });
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_SET_PWD;
    }

    @Override
    public SetPasswordContract createPresenter() {
        // Order matters: the forgot-password scene wins even with a valid session; otherwise a
        // valid session gets LoggedInSetPasswordPresenter, and everything else gets
        // LoginSetPasswordPresenter.
        if (loginScene == LoginScene.SCENE_FORGETPWD) {
            return new EmailPasswordResetPresenter(this, appContext);
        }
        if (LoginFacade.getSession().isValid()) {
            return new LoggedInSetPasswordPresenter(this, appContext);
        }
        return new LoginSetPasswordPresenter(this, appContext);
    }
}
