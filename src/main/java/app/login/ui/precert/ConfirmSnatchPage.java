/*
 * Prompt page whose button moves the flow to the new-code verification state and reports two click
 * events. Its texts and list come from PromptPage.
 */
package app.login.ui.precert;

import android.view.View;

import app.login.core.utils.EventTracker;

import com.dalterio.unifylogin.utils.LoginState;

public class ConfirmSnatchPage extends PromptPage {

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates first; both events are reported after that.
                presenter.navigateTo(LoginState.STATE_NEW_CODE);
                new EventTracker("tone_p_x_phoechge_change_ck").report();
                new EventTracker("tone_p_x_login_confm_ck").report();
            }
        });
    }
}
