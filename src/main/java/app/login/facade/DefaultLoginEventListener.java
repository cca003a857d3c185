/*
 * Implements LoginEventListener by pure delegation, so a value set here replaces the previous one
 * for every reader of those holders across the process.
 */
package app.login.facade;

import android.text.TextUtils;

import app.country.info.BaseUrlHolder;
import app.listener.FragmentLifecycleAdapter;
import app.listener.LoginCallbacks;
import app.listener.PermissionListener;

/**
 * Forwards each value to static state in LoginSettings, LoginCallbacks or BaseUrlHolder.
 */
public class DefaultLoginEventListener implements LoginEventListener {
    @Override
    public void setStyle(int style) {
        LoginSettings.setStyle(style);
    }

    @Override
    public void setPermissionListener(PermissionListener listener) {
        LoginCallbacks.setPermissionListener(listener);
    }

    @Override
    public void setFragmentLifecycle(FragmentLifecycleAdapter callback) {
        LoginCallbacks.setFragmentLifecycle(callback);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        BaseUrlHolder.setBaseUrl(baseUrl);
    }

    @Override
    public void setUid(String uid) {
        // A null or empty uid is ignored and the stored uid stays; a token, by contrast, is stored
        // as given, even null.
        if (!TextUtils.isEmpty(uid)) {
            LoginSettings.setUid(uid);
        }
    }

    @Override
    public void setToken(String token) {
        LoginSettings.setToken(token);
    }
}
