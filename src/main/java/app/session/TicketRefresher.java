/*
 * Single-method hook that refreshes the session ticket for a Context; DefaultTicketRefresher
 * implements it.
 */
package app.session;

import android.content.Context;

public interface TicketRefresher {

    void refresh(Context context);

}
