/*
 * Provides the UI-side hooks of the login facade: ticket refresh through a replaceable static
 * TicketRefresher, and listener and view-binder registration forwarded to the static
 * LoginCallbacks and LoginUiHelper.
 */
package app.login.facade;

import android.content.Context;

import app.listener.ActivityEventListener;
import app.listener.LogoutListener;
import app.listener.LoginCallbacks;
import app.listener.ViewBinder;
import app.login.fragment.LoginUiHelper;
import app.session.DefaultTicketRefresher;
import app.session.TicketRefresher;

public class DefaultUiDelegate implements LoginUiDelegate {

    /**
     * Public and non-final, so code can swap in another refresher; it is shared by every
     * DefaultUiDelegate instance.
     */
    public static TicketRefresher ticketRefresher = new DefaultTicketRefresher();

    public static TicketRefresher getTicketRefresher() {
        return ticketRefresher;
    }

    @Override
    public void refresh(Context context) {
        // Looked up on each call, so a replaced ticketRefresher takes effect right away.
        getTicketRefresher().refresh(context);
    }

    @Override
    public void setToolHelper(ViewBinder toolHelper) {
        LoginUiHelper.setToolHelper(toolHelper);
    }

    @Override
    public void addEventListener(ActivityEventListener listener) {
        // Listeners go into LoginCallbacks, not into this object, so replacing the delegate does
        // not drop them.
        LoginCallbacks.addEventListener(listener);
    }

    @Override
    public void removeLogoutListener(LogoutListener listener) {
        LoginCallbacks.removeLogoutListener(listener);
    }

    @Override
    public void addLogoutListener(LogoutListener signOffListener) {
        LoginCallbacks.addLogoutListener(signOffListener);
    }
}
