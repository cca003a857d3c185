/*
 * Adapts the app's PayCallback to the payment SDK's PayCallBack interface by passing each success
 * or cancel result unchanged to the wrapped callback; PayLauncher uses it for the payment page.
 */
package app.payment;

import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;

public final class PayCallbackAdapter implements IUniversalPayPsngerManager.PayCallBack {
  public final PayCallback callback;


  @Override
  public void onSuccess() {
    this.callback.onSuccess();
  }


  @Override
  public void onCancel() {
    this.callback.onCancel();
  }

  public PayCallbackAdapter(final PayCallback callback) {
    super();
    this.callback = callback;
  }
}
