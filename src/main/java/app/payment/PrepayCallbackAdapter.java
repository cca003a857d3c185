/*
 * Adapts the app's PayCallback to the payment SDK's PayCallBack interface by passing each success
 * or cancel result straight through; PayLauncher uses it for the prepay page.
 */
package app.payment;

import com.telbelix.universal.pay.onecar.manager.IUniversalPayPsngerManager;

public final class PrepayCallbackAdapter
        implements IUniversalPayPsngerManager.PayCallBack {
  public final PayCallback callback;


  @Override
  public void onSuccess() {
    this.callback.onSuccess();
  }


  @Override
  public void onCancel() {
    this.callback.onCancel();
  }

  public PrepayCallbackAdapter(final PayCallback callback) {
    super();
    this.callback = callback;
  }
}
