package app.payment;

import app.params.provider.ParamsProvider;

/**
 * Local Provider for pay module.
 */
public final class NullPayProvider implements ParamsProvider {
  public static final NullPayProvider INSTANCE = new NullPayProvider();


  /**
   * The pay module adds no params of its own.
   */
  @Override
  public final java.util.HashMap<String, String> getParams() {
    return new java.util.HashMap<String, String>();
  }
}
