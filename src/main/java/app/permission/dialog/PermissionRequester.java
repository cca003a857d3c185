/*
 * Callback that starts a permission request for the given permissions under a request code.
 */
package app.permission.dialog;

public interface PermissionRequester {
  void startPermissionRequest(String[] permissions, int code);
}
