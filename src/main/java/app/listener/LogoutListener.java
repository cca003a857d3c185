/*
 * Called on sign-off, after SignOffManager has cleared the local account.
 */
package app.listener;

public interface LogoutListener {

    void onLogout();
}
