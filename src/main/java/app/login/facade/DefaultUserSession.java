/*
 * Answers session queries by reading the AccountManager singleton on each call, so results follow
 * the current account state.
 */
package app.login.facade;

import android.text.TextUtils;

import app.login.core.account.AccountManager;

public class DefaultUserSession implements UserSession {
    @Override
    public String getToken() {
        return AccountManager.getInstance().getToken();
    }

    @Override
    public String getUid() {
        return String.valueOf(AccountManager.getInstance().getUid());
    }

    @Override
    public String getTicket() {
        // A ticket is returned only while isValid holds, meaning the token is non-empty and the
        // uid is above 0; otherwise the result is null.
        return isValid() ? AccountManager.getInstance().getTicket() : null;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(AccountManager.getInstance().getToken()) && AccountManager.getInstance().getUid() > 0;
    }

    @Override
    public String getPhone() {
        return AccountManager.getInstance().getCell();
    }
}
