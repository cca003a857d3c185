/*
 * Handles entry of a new phone number. initView fills the title and message from LoginSettings
 * strings built from the messenger. checkNewPhone compares the entered number with the current
 * cell before storing it and switching to the new-code state.
 */
package app.account.verify;

import android.content.Context;
import android.text.TextUtils;

import app.login.ui.ids.LoginUnifyStringIds;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.fragment.LoginUiHelper;
import app.account.verify.contract.ChangeCellContract;
import app.login.facade.LoginSettings;
import app.login.facade.LoginStrings;
import app.account.verify.ui.view.ChangeCellView;
import login.ui.phone.PhoneNumberFormatter;
import com.dalterio.unifylogin.utils.LoginState;

public class NewPhonePresenter extends LoginBasePresenter<ChangeCellView> implements
        ChangeCellContract {

    public NewPhonePresenter(ChangeCellView view, Context context) {
        super(view, context);
    }

    @Override
    public void initView() {
        super.initView();
        // set title
        LoginStrings settings = LoginSettings.initStrings(messenger);
        String title = settings.getTitle(context);
        // Title and message are applied only when non-empty; otherwise the view is left unchanged.
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }

        // set message
        String message = LoginSettings.initStrings(messenger).getSubtitle(context);
        if (!TextUtils.isEmpty(message)) {
            view.showMessage(message);
        }
    }

    @Override
    public void checkNewPhone() {
        // get new phone number, input by user
        String phoneNumber = view.getPhoneNumber();
        // Spaces are stripped first, so a formatted entry such as "138 0000 0000" still matches
        // the same stored cell written without spaces.
        phoneNumber = PhoneNumberFormatter.removeSpaces(phoneNumber);

        String old = messenger.getCell();
        // A null current cell never matches, so the entry is accepted; a number equal to the
        // current cell shows an error and the state does not change.
        if (old != null && old.equals(phoneNumber)) {
            String msg = context.getString(LoginUnifyStringIds.login_unify_str_input_new_phone);
            LoginUiHelper.showErrorText(view.getHostActivity(), msg);
        } else {
            messenger.setNewPhone(phoneNumber);
            changeState(LoginState.STATE_NEW_CODE);
        }
    }
}
