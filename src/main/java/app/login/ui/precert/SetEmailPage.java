/*
 * Profile form shown after sign-in, with first name, last name, e-mail and promo code. createView
 * binds the four fields and wires the next button straight to presenter.submitEmail; initData has
 * nothing left to do. The presenter pulls each value through its getter, and every getter trims
 * the text first.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.account.verify.SetEmailPresenter;
import app.account.verify.contract.SetEmailContract;
import app.account.verify.ui.view.SetEmailView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * The signed-in user's profile: first and last name, e-mail and a promo code.
 */
public class SetEmailPage extends LoginBaseFragment<SetEmailContract> implements SetEmailView {
    /**
     * All four fields are bound in createView; the getters assume that has happened.
     */
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText promoInput;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_input_info, container, false);
        titleView = view.findViewById(R.id.tv_title);
        firstNameInput = view.findViewById(R.id.et_name);
        lastNameInput = view.findViewById(R.id.et_last_name);
        emailInput = view.findViewById(R.id.et_email);
        promoInput = view.findViewById(R.id.et_invitation);
        // Wired here because initData is empty; the presenter is read only when the button is
        // tapped.
        view.findViewById(R.id.btn_next).setOnClickListener(v -> presenter.submitEmail());
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getFirstName() {
        // Trimming turns a field of only spaces into an empty string, and "  Ann " into "Ann".
        return firstNameInput.getText().toString().trim();
    }

    @Override
    public String getLastName() {
        return lastNameInput.getText().toString().trim();
    }

    @Override
    public String getNewEmail() {
        return emailInput.getText().toString().trim();
    }

    @Override
    public String getPromoCode() {
        return promoInput.getText().toString().trim();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_SET_EMAIL;
    }

    @Override
    public SetEmailContract createPresenter() {
        return new SetEmailPresenter(this, appContext);
    }
}
