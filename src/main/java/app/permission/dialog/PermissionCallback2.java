package app.permission.dialog;

/**
 * Receives an array of permissions together with an int code.
 */
public interface PermissionCallback2 {
  void onPermissionsResult(String[] permissions, int code);
}
