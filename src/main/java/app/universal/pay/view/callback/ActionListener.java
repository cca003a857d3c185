/*
 * Declares a callback with a single no-argument action method.
 */
package app.universal.pay.view.callback;

public interface ActionListener {

    void onAction();

}
