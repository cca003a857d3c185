/*
 * Tracks runtime permission requests by request code, so that results arriving later reach the
 * right callback. requestPermissions takes a fresh code, stores the permissions and a wrapped
 * callback in the static callbacks array, and then hands the request to the requester. The host
 * must forward the system result to onRequestPermissionsResult, which looks up the entry, removes
 * it and answers it. hasPermission and hasPermissions check the current grant state directly.
 */
package com.dalterio.psnger.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import app.permission.dialog.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionUtil {
    /**
     * Shared static table from request code to pending request; an entry is removed only when its
     * result arrives.
     */
    public static SparseArray<PermissionRequest> callbacks = new SparseArray<>();

    static {
        new HashMap<>();
    }

    public static int requestCode = 0;

    public synchronized static int nextRequestCode() {
        // Pre-increment followed by modulo keeps codes in 0..65534; for example, 65534 becomes
        // 65535, which wraps to 0.
        requestCode = (++requestCode % 65535);
        return requestCode;
    }

    public static class PermissionRequest {
        public String[] permissions;
        public PermissionCallback callback;

        public PermissionRequest(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest permissionRequest = callbacks.get(requestCode);
        if (permissionRequest != null) {
            PermissionCallback callback = permissionRequest.callback;
            if (callback != null) {
                // The entry is removed before the callback runs, so a second result for the same
                // code finds nothing and is ignored.
                callbacks.delete(requestCode);
                // Uses the stored permissions rather than the array passed in, pairing them with
                // grantResults by index.
                String[] deniedPermissions = getDeniedPermissions(permissionRequest.permissions, grantResults);
                callback.onResult(deniedPermissions.length == 0, deniedPermissions); }
        }
    }

    public static void requestPermissions(final PermissionRequester requester, final PermissionCallback callback, String[] permissions, boolean showTip) {
        int requestCode = nextRequestCode();
        // The wrapper itself is never null, so the lookup always reaches a callback; a null caller
        // callback is simply skipped.
        PermissionCallback wrappedCallback = new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, String[] deniedPermissions) {
                if (callback != null) {
                    callback.onResult(allGranted, deniedPermissions); }
            }
        };
        callbacks.put(requestCode, new PermissionRequest(permissions, wrappedCallback));
        requester.startPermissionRequest(permissions, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array returns true.
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    /**
     * Collects the permissions whose result is not granted; an empty result array counts all of them.
     */
    public static String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Result indexes beyond the permissions array are skipped. Example: permissions
                // [A, B] with results [granted, denied] give [B].
                if (permissions.length > i) {
                    denied.add(permissions[i]);
                }
            }
        }
        return grantResults.length == 0 ? permissions.clone() : denied.toArray(new String[denied.size()]);
    }
}
