package app.session;

import android.content.Context;

import app.login.facade.LoginFacade;

/**
 * Refreshes only when the session's isCheckNetwork returns true.
 */
public class DefaultTicketRefresher implements TicketRefresher {

    @Override
    public void refresh(Context context) {
        if (LoginFacade.getSession().isCheckNetwork()) {
            new RefreshTicketManager().refreshToken2(context);
        }
    }
}
