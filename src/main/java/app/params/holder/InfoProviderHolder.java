/*
 * Holds the registered InfoProvider in a static field shared across the process; it stays null
 * until a provider is set.
 */
package app.params.holder;

import app.params.provider.InfoProvider;

/**
 * InfoProvider的持有者
 */
public class InfoProviderHolder {

  public static InfoProvider infoProvider;

  public static InfoProvider getInfoProvider() {
    return infoProvider;
  }

  public static void setInfoProvider(InfoProvider infoProvider) {
    InfoProviderHolder.infoProvider = infoProvider;
  }
}
