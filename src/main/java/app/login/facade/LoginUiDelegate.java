/*
 * UI hooks of the login module. By extending TicketRefresher it also carries refresh(Context),
 * which LoginFacade.init calls after initialization.
 */
package app.login.facade;

import app.listener.ActivityEventListener;
import app.listener.LogoutListener;
import app.listener.ViewBinder;
import app.session.TicketRefresher;

public interface LoginUiDelegate extends TicketRefresher {
    void setToolHelper(ViewBinder toolHelper);

    void addEventListener(ActivityEventListener listener);

    void removeLogoutListener(LogoutListener listener);

    void addLogoutListener(LogoutListener signOffListener);
}
