package app.payment;

import app.params.provider.ParamsProvider;

/**
 * Local Provider for pay module.
 */
public final class NullPayProvider implements ParamsProvider {
  public static final NullPayProvider INSTANCE = new NullPayProvider();


  /**
   * Void has no instances, so null is the only possible return.
   */
  @Override
  public final Void getParams() {
    return (Void) null;
  }
}
