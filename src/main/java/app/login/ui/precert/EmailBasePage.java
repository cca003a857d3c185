/*
 * Builds the e-mail page's views and prefills the input with any e-mail already held in the flow's
 * messenger. Tapping next hands the typed e-mail to a presenter chosen by the flow's scene. The
 * forgot-password scene gets EmailCheckPresenter, and every other scene, including no scene, gets
 * LoginEmailCheckPresenter.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.account.verify.EmailCheckPresenter;
import app.account.verify.LoginEmailCheckPresenter;
import app.account.verify.contract.EmailCheckContract;
import app.account.verify.ui.view.EmailCheckView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.base.net.LoginScene;

/**
 * An e-mail page: a title, a message and the e-mail input; "next" submits the e-mail (to find the
 * account when the password is forgotten, else to finish a sign-in).
 */
public abstract class EmailBasePage extends LoginBaseFragment<EmailCheckContract> implements EmailCheckView {
    public EditText emailInput;
    public Button nextButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_email, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        emailInput = view.findViewById(R.id.et_email);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initData() {
        // Only null keeps the input as laid out, so an empty string still replaces it.
        if (messenger.getEmail() != null) {
            emailInput.setText(messenger.getEmail());
        }
        nextButton.setOnClickListener(v -> presenter.submitEmail());
    }

    public void setMessageVisible(boolean visible) {
        // GONE takes the view out of the layout, so the views below it move up, unlike INVISIBLE.
        messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInputVisible(boolean visible) {
        emailInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    @Override
    public EmailCheckContract createPresenter() {
        // A null scene fails this test and falls through to the sign-in presenter.
        if (loginScene == LoginScene.SCENE_FORGETPWD) {
            return new EmailCheckPresenter(this, appContext);
        }
        return new LoginEmailCheckPresenter(this, appContext);
    }
}
