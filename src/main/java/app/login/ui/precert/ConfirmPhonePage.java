/*
 * Asks the user to confirm the old phone number. The field is prefilled from the messenger. A
 * PhoneInputWatcher formats the input for the current country and enables next only for a
 * non-empty number made only of digits and spaces. Next sends the space-stripped number to
 * GetIdentityPresenter through requestIdentity.
 */
package app.login.ui.precert;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.login.fragment.LoginBaseFragment;
import app.account.verify.ui.view.ConfirmPhoneView;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import login.ui.phone.PhoneInputWatcher;
import login.ui.phone.PhoneNumberFormatter;
import app.account.verify.GetIdentityPresenter;
import app.account.verify.contract.ConfirmPhoneContract;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * 确认旧手机号页面
 */
public class ConfirmPhonePage extends LoginBaseFragment<ConfirmPhoneContract> implements
        ConfirmPhoneView {

    public EditText phoneInput;
    public Button nextButton;
    public TextView otherWayText;

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        // Title and subtitle are set in code because the shared phone layout is also used by other
        // pages.
        setTitle(appContext.getString(R.string.login_unify_confirm_old_cell_title));
        showMessage(appContext.getString(R.string.login_unify_confirm_old_cell_sub_title));

        setTitleLeftVisible(true);
        if (!TextUtils.isEmpty(messenger.getCell())) {
            phoneInput.setText(messenger.getCell());
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        phoneInput = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);
        otherWayText = view.findViewById(R.id.tv_other_way);
        // The alternative-method link in the shared layout is hidden on this page.
        otherWayText.setVisibility(View.GONE);
        return view;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log(logTag + " nextBtn click");
                presenter.requestIdentity();
                new EventTracker("tone_p_x_login_confm_ck").report();
            }
        });
        // The watcher keeps the button's enabled state in step with the text and reformats the
        // text while the user types.
        phoneInput.addTextChangedListener(new PhoneInputWatcher(nextButton));
    }

    @Override
    public String getPhoneNumber() {
        if (phoneInput != null) {
            // Removes the spaces that the formatter inserts, so the presenter receives only the
            // digits.
            return PhoneNumberFormatter.removeSpaces(phoneInput.getText().toString());
        }
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Setting the text to itself fires the text watcher again, so the formatting and the
        // button state are recomputed, for example after the country rule changed.
        phoneInput.setText(phoneInput.getText());
        // Puts the cursor at the end, because setText moves the selection.
        phoneInput.setSelection(phoneInput.getText().length());
    }

    @Override
    public ConfirmPhoneContract createPresenter() {
        return new GetIdentityPresenter(this, appContext);
    }

}
