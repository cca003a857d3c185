/*
 * Email page that hides the message and the input after the base title bar is set up, and reports
 * the email-action state.
 */
package app.login.ui.precert;

import com.dalterio.unifylogin.utils.LoginState;

public class EmailActionPage extends EmailBasePage {

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        setMessageVisible(false);
        setInputVisible(false);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_EMAIL_ACTION;
    }
}
