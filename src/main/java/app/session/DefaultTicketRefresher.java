package app.session;

import android.content.Context;

import app.login.facade.LoginFacade;

/**
 * Refreshes only when the session is valid (signed in).
 */
public class DefaultTicketRefresher implements TicketRefresher {

    @Override
    public void refresh(Context context) {
        if (LoginFacade.getSession().isValid()) {
            new RefreshTicketManager().refreshToken(context);
        }
    }
}
