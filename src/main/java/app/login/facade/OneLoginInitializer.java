package app.login.facade;

import android.content.Context;

/**
 * LoginFacade.init calls this before refreshing through the UI delegate.
 */
public interface OneLoginInitializer {

    /**
     * initialize with the current app context;
     */
    void init(Context context, LoginConfig config);
}
