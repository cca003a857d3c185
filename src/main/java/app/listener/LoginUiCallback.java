package app.listener;

import android.app.Activity;

import a.m.a.d_2;

/**
 * Hooks for the login UI's start, activity attachment, messages and finish.
 */
public interface LoginUiCallback {

    void onStart();

    void onActivityAttached(Activity activity);

    void showMessage(d_2 host, String msgTitle, String msg);

    void onFinish();
    
}
