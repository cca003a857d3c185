/*
 * Signs in with a password. The next button passes the typed text to the presenter, and two links
 * send a mode switch and a forgot-password request to the same presenter. The presenter calls back
 * into setLoginButtonText to show or hide the switch link, and into setPasswordError to mark the
 * field. createView wires the links and initData wires the button, so both must have run before
 * taps arrive.
 */
package app.login.ui.precert;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.verify.PasswordLoginPresenter;
import app.account.verify.contract.PasswordLoginContract;
import app.account.verify.ui.view.PasswordLoginView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * Sign-in with the password; links to the other way of signing in and to "forgot password".
 */
public class PasswordLoginPage extends LoginBaseFragment<PasswordLoginContract> implements PasswordLoginView {
    public EditText passwordInput;
    public Button nextButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        passwordInput = view.findViewById(R.id.et_unify_login_input_password);
        nextButton = view.findViewById(R.id.btn_next);
        // The lambda reads presenter only when the link is tapped, so it may still be unset while
        // createView runs.
        view.findViewById(R.id.tv_unify_login_change_way).setOnClickListener(v -> presenter.switchMode());
        view.findViewById(R.id.tv_unify_login_forget_password).setOnClickListener(v -> presenter.onForgetPassword());
        return view;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(v -> {
            // An empty field makes the tap do nothing, with no message.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                presenter.login(passwordInput.getText().toString());
            }
        });
    }

    @Override
    public void setLoginButtonText(String text) {
        // Finds the link again through contentView instead of a field, so contentView must already
        // contain the inflated layout.
        TextView changeWay = contentView.findViewById(R.id.tv_unify_login_change_way);
        // A null text hides the link; any non-null text, even an empty one, shows it.
        changeWay.setVisibility(text != null ? View.VISIBLE : View.GONE);
        changeWay.setText(text);
    }

    @Override
    public void setPasswordError(String error) {
        passwordInput.setError(error);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PASSWORD;
    }

    @Override
    public PasswordLoginContract createPresenter() {
        return new PasswordLoginPresenter(this, appContext);
    }
}
