package app.login.ui.precert;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.verify.contract.CodeContract;
import app.account.verify.ui.view.CellCodeView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;
import login.ui.phone.PhoneNumberFormatter;

/**
 * A page that sends a code to a phone number, counts down to the resend, and submits the code
 * typed.
 */
public abstract class CodeBasePage extends LoginBaseFragment<CodeContract> implements CellCodeView {
    public EditText codeInput;
    public TextView countdownText;
    public Button nextButton;
    /** The code went out when the page was entered; a view built again (back from the captcha) sends none. */
    public boolean entered;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_code, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        codeInput = view.findViewById(R.id.login_unify_code_input);
        countdownText = view.findViewById(R.id.txt_count_down_time);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initData() {
        showMessage(PhoneNumberFormatter.maskPhone(messenger.getCell()));
        nextButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(getCode())) {
                return;
            }
            messenger.setCode(getCode());
            presenter.onVerify();
        });
        countdownText.setOnClickListener(v -> {
            countdownText.setEnabled(false);
            presenter.resendCode();
        });
        if (!entered) {
            entered = true;
            countdownText.setEnabled(false);
            presenter.sendCode(presenter.getInputType());
        }
    }

    public void startCountdown() {
        presenter.startCountdown();
    }

    @Override
    public void enableRetry() {
        countdownText.setText(R.string.login_unify_code_resend);
        countdownText.setEnabled(true);
    }

    @Override
    public void showCountdown(int second) {
        if (!isAttached()) {
            return;
        }
        countdownText.setEnabled(false);
        countdownText.setText(getString(R.string.login_unify_code_countdown, second));
    }

    /** The code went out: the server's prompt (to whom it went) replaces the masked number. */
    @Override
    public void showSuccess() {
        if (!TextUtils.isEmpty(messenger.getPrompt())) {
            showMessage(messenger.getPrompt());
        }
    }

    /** The user can now type the code; the resend waits for the countdown. */
    @Override
    public void showNext() {
        startCountdown();
        codeInput.requestFocus();
    }

    @Override
    public void showCaptchaInput() {
        clearInput();
        codeInput.requestFocus();
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return messenger.getCell();
    }

    @Override
    public void clearInput() {
        codeInput.setText("");
    }
}
