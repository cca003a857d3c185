/*
 * Static entry point to the login module. It holds one replaceable implementation of each facade
 * interface, each created with its default. init runs the initializer and then a ticket refresh.
 */
package app.login.facade;

import android.content.Context;

public class LoginFacade {
    public static LoginNavigator navigator = new DefaultLoginNavigator();
    public static UserSession session = new DefaultUserSession();
    public static LoginUiDelegate uiDelegate = new DefaultUiDelegate();
    public static LoginEventListener eventListener = new DefaultLoginEventListener();
    public static OneLoginInitializer initializer = new DefaultInitializer();

    public static LoginNavigator getNavigator() {
        return navigator;
    }

    /**
     * The refresh runs only after initializer.init has stored the config values.
     */
    public static void init(Context context, LoginConfig config) {
        initializer.init(context, config);
        getUiDelegate().refresh(context);
    }

    public static LoginEventListener getEventListener() {
        return eventListener;
    }

    public static LoginUiDelegate getUiDelegate() {
        return uiDelegate;
    }

    public static UserSession getSession() {
        return session;
    }

}
