package app.login.facade;

/**
 * Read-only view of the current account's credentials.
 */
public interface UserSession {
    String getToken();

    String getUid();

    String getTicket();

    boolean isValid();

    /** The signed-in user's phone number. */
    String getPhone();
}
