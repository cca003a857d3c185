package app.universal.pay.view.callback;

/**
 * Show, message, selection and hide events shared by detail and message listeners.
 */
public interface StateListener {

    void onShow();

    void onMessage(int code, String message);

    void onSelected(int type, boolean selected);

    void onHide();

}
