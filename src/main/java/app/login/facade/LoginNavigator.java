/*
 * Navigation actions: sign-off, opening the cancel-login screen with a ready listener, and opening
 * the login screen.
 */
package app.login.facade;

import android.content.Context;

import app.listener.ActivityReadyListener;

public interface LoginNavigator {
    void signOff(Context context);

    void startCancelLogin(Context context, ActivityReadyListener listener);

    void startOneLogin(Context context);
}
