/*
 * Collects a name, optional last name and ID number for an identity check and hands them to a
 * presenter. The presenter is chosen from the messenger's scene. The password and confirmation are
 * not entered here; they are read from the messenger. Each text change re-checks all three inputs
 * and enables the next button only when every visible field has text. For country rule id 156 the
 * last-name field and its hint are hidden, so it does not count toward that check.
 */
package app.login.ui.precert;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.login.fragment.LoginBaseFragment;
import app.country.CountryManager;
import app.account.verify.ui.view.LoginView;
import app.login.core.utils.EventTracker;
import login.net.callback.SimpleTextWatcher;
import app.account.verify.ForgetPasswordPresenter;
import app.account.verify.LoginPresenter;
import app.account.verify.contract.LoginContract;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;
import com.dalterio.unifylogin.utils.customview.LoginNextButton;

/**
 * 身份验证页面
 */
public class CertificationPage extends LoginBaseFragment<LoginContract> implements LoginView {

    /**
     * These views are assigned in createView; initData and the watcher use them without null
     * checks, so both need the view to exist first.
     */
    public LoginNextButton nextButton;
    public EditText nameInput;
    public EditText lastNameInput;
    public TextView lastNameHint;
    public TextView nameHint;
    public EditText idNumInput;
    public TextView certNumHint;

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        // The certificate-number hint keeps its layout text unless the messenger holds a non-empty
        // value.
        if (!TextUtils.isEmpty(messenger.getCertNum())) {
            certNumHint.setText(messenger.getCertNum());
        }
        // Hiding the last-name input here also removes it from the watcher's check, because hidden
        // fields count as filled.
        if (CountryManager.getInstance().getCountryRule() != null
                && CountryManager.getInstance().getCountryRule().country_id == 156) {
            lastNameInput.setVisibility(View.GONE);
            lastNameHint.setVisibility(View.GONE);
            nameHint.setText(getText(R.string.login_unify_certification_name_hint));
        }
    }

    /**
     * Empty override, so the base class implementation does not run for this page.
     */
    @Override
    public void addLayoutListener(ScrollView scrollView) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_certification, parent, false);
        // messageView is an inherited field filled here so the base class can show the subtitle.
        messageView = view.findViewById(R.id.tv_sub_title);
        nameInput = view.findViewById(R.id.et_name);
        lastNameInput = view.findViewById(R.id.et_last_name);
        idNumInput = view.findViewById(R.id.et_id_num);
        nextButton = view.findViewById(R.id.btn_next);
        lastNameHint = view.findViewById(R.id.tv_last_name_hint);
        nameHint = view.findViewById(R.id.tv_name_hint);
        certNumHint = view.findViewById(R.id.tv_certification_num_hint);
        return view;
    }


    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CERTIFICATION;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hands off to the presenter, which reads the fields through the getters
                // below.
                presenter.submitIdentityCheck();
                new EventTracker("tone_p_x_login_confm_ck").report();
            }
        });
        // Each input gets its own watcher, and every watcher re-checks all three fields.
        lastNameInput.addTextChangedListener(new CertificationWatcher());
        nameInput.addTextChangedListener(new CertificationWatcher());
        idNumInput.addTextChangedListener(new CertificationWatcher());
    }


    @Override
    public String getName() {
        if (nameInput != null) {
            // Trimmed, so input made only of spaces becomes an empty string. Null is returned only
            // when the view was never created.
            return nameInput.getText().toString().trim();
        }
        return null;
    }

    @Override
    public String getLastName() {
        if (lastNameInput != null) {
            return lastNameInput.getText().toString().trim();
        }
        return null;
    }

    /** This page asks no password: the one of the flow so far. */
    @Override
    public String getPassword() {
        return messenger.getPassword();
    }

    @Override
    public String getConfirmPassword() {
        // Taken from the messenger, like getPassword.
        return messenger.getRepeatPassword();
    }

    @Override
    public String getIdNum() {
        if (idNumInput != null) {
            return idNumInput.getText().toString().trim();
        }
        return null;
    }


    /**
     * Example: with the last name hidden, name "A" and an empty ID number, the ID check fails and
     * the button is disabled. Typing an ID digit then enables it.
     */
    public class CertificationWatcher extends SimpleTextWatcher {
        // 输入框内容变更后回调
        @Override
        public void afterTextChanged(Editable editable) {
            // 监测控件是否为空,是否显示
            boolean isAllValueFill = (nameInput.getVisibility() == View.VISIBLE &&
                    TextUtils.isEmpty(nameInput.getText())) ? false : true;
            // Each step can only turn the result false; a field counts as missing only if it is
            // VISIBLE and empty.
            isAllValueFill = (lastNameInput.getVisibility() == View
                    .VISIBLE && TextUtils.isEmpty(lastNameInput.getText())) ? false : isAllValueFill;
            isAllValueFill = (idNumInput.getVisibility() == View.VISIBLE &&
                    TextUtils.isEmpty(idNumInput.getText())) ? false : isAllValueFill;

            nextButton.setEnabled(isAllValueFill);
        }
    }

    @Override
    public LoginContract createPresenter() {
        LoginContract presenter;
        // Only the forgot-password scene uses ForgetPasswordPresenter; every other scene uses
        // LoginPresenter.
        switch (messenger.getScene()) {
            case SCENE_FORGETPWD:
                presenter = new ForgetPasswordPresenter(this, appContext);
                break;
            default:
                presenter = new LoginPresenter(this, appContext);
                break;
        }
        return presenter;
    }

}
