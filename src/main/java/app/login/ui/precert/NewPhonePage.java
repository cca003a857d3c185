/*
 * Collects the new phone number during a phone-number change, reusing the phone sign-in layout
 * with its agreement row and other-way link hidden. createView binds the views. initData attaches
 * a PhoneInputWatcher to the next button and sends taps to the presenter, which reads the number
 * back through getPhoneNumber. The login scene decides which presenter drives the page, so one
 * page serves two change flows.
 */
package app.login.ui.precert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.account.verify.NewCellCheckPresenter;
import app.account.verify.NewPhonePresenter;
import app.account.verify.contract.ChangeCellContract;
import app.account.verify.ui.view.ChangeCellView;
import app.login.fragment.LoginBaseFragment;
import app.login.lib.base.res.R;
import login.ui.phone.PhoneInputWatcher;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

/**
 * Change of phone number: the new number.
 */
public class NewPhonePage extends LoginBaseFragment<ChangeCellContract> implements ChangeCellView {
    /**
     * Bound in createView, and read by initData and getPhoneNumber, so createView must run first.
     */
    public EditText phoneInput;
    public Button nextButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_sub_title);
        phoneInput = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);
        // The shared layout's agreement row and other-way link play no part in changing the
        // number, so both are removed from the layout.
        view.findViewById(R.id.ll_cb_law).setVisibility(View.GONE);
        view.findViewById(R.id.tv_other_way).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initData() {
        titleView.setText(R.string.login_unify_str_input_new_phone);
        PhoneInputWatcher watcher = new PhoneInputWatcher(nextButton);
        phoneInput.addTextChangedListener(watcher);
        // Sets the button for an empty field up front, because the listener added above reacts
        // only to later edits.
        watcher.updateButtonState("");
        nextButton.setOnClickListener(v -> presenter.checkNewPhone());
    }

    @Override
    public String getPhoneNumber() {
        // Returns the raw text, spaces included, unlike PhoneLoginPage.getPhone.
        return phoneInput.getText().toString();
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public ChangeCellContract createPresenter() {
        // SCENE_CHANGE_PHONE_WITH_CODE gets NewPhonePresenter; every other scene falls through to
        // NewCellCheckPresenter.
        if (loginScene == LoginScene.SCENE_CHANGE_PHONE_WITH_CODE) {
            return new NewPhonePresenter(this, appContext);
        }
        return new NewCellCheckPresenter(this, appContext);
    }
}
