package app.universal.pay.view.callback;

/**
 * Close, message, selection and pay events shared by detail and message listeners.
 */
public interface StateListener {

    void onClose();

    void onMessage(int code, String message);

    void onSelected(int id, boolean selected);

    void onPayClick();

}
