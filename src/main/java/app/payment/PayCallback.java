package app.payment;

/**
 * Result callback of a payment page.
 */
public interface PayCallback {

    /**
     * The pay SDK's success and cancel results are forwarded here by the adapters.
     */
    void onSuccess();

    void onCancel();
}
