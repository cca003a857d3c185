/*
 * Receives the new token after RefreshTicketManager stores a refreshed one.
 */
package app.listener;

public interface TokenListener {
    void onToken(String token);
}
