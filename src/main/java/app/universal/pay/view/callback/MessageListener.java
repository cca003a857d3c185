/*
 * Adds a notice callback to the shared state listener events.
 */
package app.universal.pay.view.callback;

public interface MessageListener extends StateListener {

    void onNotice(String notice);
}
