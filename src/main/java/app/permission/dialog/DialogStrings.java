/*
 * Lazily created singleton that forwards each text request to an optional delegate. While no
 * delegate is set, all three methods return an empty string.
 */
package app.permission.dialog;

public final class DialogStrings implements DialogStringSource {
  public static DialogStrings instance;
  public DialogStringSource delegate;

  public static DialogStrings getInstance() {
    // There is no lock here, so two threads calling at the same time on first use can each create
    // an instance.
    if (instance == null) {
      instance = new DialogStrings();
    }
    return instance;
  }

  @Override public String getPositiveText() {
    if (delegate != null) {
      return delegate.getPositiveText();
    }
    return "";
  }

  @Override public final String getMessage(String message) {
    if (delegate != null) {
      return delegate.getMessage(message);
    }
    return "";
  }

  @Override public String getNegativeText() {
    if (delegate != null) {
      return delegate.getNegativeText();
    }
    return "";
  }
}
