/*
 * Supplies a permission dialog's message, built from a given string, and its button texts.
 */
package app.permission.dialog;

public interface DialogStringSource {
  String getMessage(String message);

  String getPositiveText();

  String getNegativeText();
}
