/*
 * First sign-in step: the phone number plus the agreement checkbox. initData takes the checkbox's
 * start state from LoginSettings and pre-fills the number from messenger. It attaches a
 * PhoneInputWatcher to the next button and shows the other-way link only when PluginRegistry has
 * plugins. On submit the presenter pulls the number through getPhone and the agreement through
 * isLawChecked.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.account.verify.PhoneLoginPresenter;
import app.account.verify.contract.PhoneLoginContract;
import app.account.verify.ui.view.PhoneLoginView;
import app.login.facade.LoginSettings;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;
import app.plugin.PluginRegistry;
import login.ui.phone.PhoneInputWatcher;
import login.ui.phone.PhoneNumberFormatter;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * First sign-in page: the phone number and the agreement checkbox.
 */
public class PhoneLoginPage extends LoginBaseFragment<PhoneLoginContract> implements PhoneLoginView {
    public EditText phoneInput;
    public CheckBox lawCheckBox;
    public Button nextButton;
    public View otherWayView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        phoneInput = view.findViewById(R.id.et_phone);
        lawCheckBox = view.findViewById(R.id.cb_law);
        nextButton = view.findViewById(R.id.btn_next);
        otherWayView = view.findViewById(R.id.tv_other_way);
        return view;
    }

    @Override
    public void initData() {
        lawCheckBox.setChecked(LoginSettings.isAgreementChecked());
        // Tapping anywhere on the row flips the box, so the label works as part of the tap target.
        contentView.findViewById(R.id.ll_cb_law).setOnClickListener(v -> lawCheckBox.setChecked(!lawCheckBox.isChecked()));
        PhoneInputWatcher watcher = new PhoneInputWatcher(nextButton);
        phoneInput.addTextChangedListener(watcher);
        // The watcher is already attached, so pre-filling here also passes through it.
        if (messenger.getCell() != null) {
            phoneInput.setText(messenger.getCell());
        }
        // Brings the button in line with the current text, pre-filled or empty, even when no text
        // change happened.
        watcher.updateButtonState(phoneInput.getText().toString());
        nextButton.setOnClickListener(v -> presenter.submit());
        // A null or empty plugin list hides the link.
        boolean hasPlugins = PluginRegistry.getPlugins() != null && !PluginRegistry.getPlugins().isEmpty();
        otherWayView.setVisibility(hasPlugins ? View.VISIBLE : View.GONE);
        // Always picks the first registered plugin; while the link is GONE it cannot be tapped.
        otherWayView.setOnClickListener(v -> presenter.onPluginSelected(PluginRegistry.getPlugins().get(0)));
    }

    @Override
    public String getPhone() {
        // The text goes through PhoneNumberFormatter.removeSpaces before the presenter sees it,
        // unlike the raw text shown in the field.
        return PhoneNumberFormatter.removeSpaces(phoneInput.getText().toString());
    }

    @Override
    public boolean isLawChecked() {
        return lawCheckBox.isChecked();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PHONE;
    }

    @Override
    public PhoneLoginContract createPresenter() {
        return new PhoneLoginPresenter(this, appContext);
    }
}
