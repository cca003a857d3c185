/*
 * Declares the single result callback that a permission request reports to.
 */
package com.dalterio.psnger.common.permission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void onResult(boolean allGranted, String[] deniedPermissions);
}
