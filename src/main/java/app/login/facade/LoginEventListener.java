/*
 * Setters that push style, listeners, base URL, uid and token into the login module;
 * DefaultLoginEventListener stores each one in static state.
 */
package app.login.facade;

import app.listener.FragmentLifecycleAdapter;
import app.listener.PermissionListener;

public interface LoginEventListener {
    void setStyle(int style);

    void setPermissionListener(PermissionListener listener);

    void setFragmentLifecycle(FragmentLifecycleAdapter callback);

    void setBaseUrl(String baseUrl);

    void setUid(String uid);

    void setToken(String token);
}
