package app.login.ui.precert;

import com.dalterio.unifylogin.utils.LoginState;

/**
 * Asks the account's e-mail: to finish a code sign-in, or to find the account whose password
 * was forgotten.
 */
public class VerifyEmailPage extends EmailBasePage {

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_VERIFY_EMAIL;
    }
}
