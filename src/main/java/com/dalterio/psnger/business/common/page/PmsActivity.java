/*
 * Abstract base screen that makes sure four fixed permissions are held before the subclass hook
 * runs. onCreate fills permissionDescriptions and then calls checkPermissions. If all four are
 * held, onPermissionsGranted runs at once. If not, PermissionUtil is asked to request them; its
 * callback either runs the hook or builds a message from the descriptions and shows a dialog on
 * the UI thread that offers app settings or finishes the screen. When the settings page returns
 * with request code 201, the check runs again, and the same hook fires on success.
 */
package com.dalterio.psnger.business.common.page;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.permission.dialog.PermissionRequester;
import app.util.WebNavigator;

import com.huaweitravel.aiyowei.R;
import com.dalterio.psnger.common.permission.PermissionCallback;
import com.dalterio.psnger.common.permission.PermissionUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public abstract class PmsActivity extends AppCompatActivity implements PermissionRequester {

    /**
     * Maps each permission name to its user-facing text. It is empty until
     * loadPermissionDescriptions runs, which onCreate does before the first checkPermissions call.
     */
    public final HashMap<String, String> permissionDescriptions = new HashMap();
    /**
     * The four permissions checkPermissions checks and requests together; one missing permission
     * is enough to trigger a request.
     */
    public final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    /**
     * Lets onActivityResult recognise a return from the settings page opened by openAppSettings.
     */
    private static final int REQUEST_CODE_GO_SETTING = 201;

    /**
     * Forwards each result to PermissionUtil after the superclass, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Performs the actual system request with the code supplied through PermissionRequester.
     */
    @Override
    public void startPermissionRequest(final String[] permissions, final int requestCode) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public final void showPermissionDialog(String message) {
        // Nothing is shown when WebNavigator reports the activity not alive, so a dialog is never
        // built for a screen in that state.
        if (WebNavigator.INSTANCE.isActivityAlive(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.permission_description_dialog_confirm, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    PmsActivity.this.openAppSettings();
                }
            });
            builder.setNegativeButton(R.string.permission_description_dialog_cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    PmsActivity.this.finish();
                }
            });
            // Not cancelable, so the dialog closes only through its buttons: confirm opens
            // settings, cancel finishes the activity.
            builder.setCancelable(false);
            builder.show();
        }

    }

    public final void openAppSettings() {
        // Targets this app's own system details page through a "package:" URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + this.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        this.startActivityForResult(intent, REQUEST_CODE_GO_SETTING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // checkPermissions either returns true, and the hook runs here, or starts a new request
        // whose callback may show the dialog again.
        if (requestCode == REQUEST_CODE_GO_SETTING && this.checkPermissions()) {
            this.onPermissionsGranted();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty by default; subclasses override it to continue once all permissions are held. It can
     * run from onCreate, from the settings return or from the request callback.
     */
    public void onPermissionsGranted() {
    }

    /**
     * Returns true only when all four permissions are already held. false means a request has
     * started and the outcome arrives later through the callback, not through the return value.
     */
    public final boolean checkPermissions() {
        if (!PermissionUtil.hasPermissions(this, this.permissions)) {
            PermissionUtil.requestPermissions(this, new PermissionCallback() {
                @Override
                public final void onResult(boolean granted, String[] permissions) {
                    if (!granted) {
                        final StringBuilder builder = new StringBuilder();

                        // Builds one line per permission that the callback passes in, looked up in
                        // permissionDescriptions.
                        for (String permission : permissions) {
                            String description = permissionDescriptions.get(permission);
                            // Puts a CRLF before every line except the first; for two permissions
                            // this gives "A\r\nB".
                            if (builder.length() > 0) {
                                builder.append("\r\n");
                            }

                            // A permission missing from the map gives a null description, which
                            // StringBuilder writes as the text "null".
                            builder.append(description);
                        }

                        // runOnUiThread makes the dialog build on the main thread, whatever thread
                        // delivers the callback.
                        runOnUiThread(new Runnable() {
                            public final void run() {
                                String message = builder.toString();
                                Intrinsics.checkExpressionValueIsNotNull(message, "builder.toString()");
                                PmsActivity.this.showPermissionDialog(message);
                            }
                        });
                    } else {
                        onPermissionsGranted();
                    }

                }
            }, permissions, false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadPermissionDescriptions();
        // Permissions already held cause the hook to run directly; otherwise the hook waits for
        // the request callback.
        if (this.checkPermissions()) {
            this.onPermissionsGranted();
        }

    }

    public final void loadPermissionDescriptions() {
        Map descriptions = this.permissionDescriptions;
        String description = this.getString(R.string.permission_description_writestore);
        Intrinsics.checkExpressionValueIsNotNull(description, "getString(R.string.permi…n_description_writestore)");
        descriptions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, description);
        description = this.getString(R.string.permission_description_readstore);
        Intrinsics.checkExpressionValueIsNotNull(description, "getString(R.string.permi…on_description_readstore)");
        descriptions.put(Manifest.permission.READ_EXTERNAL_STORAGE, description);
        description = this.getString(R.string.permission_description_location);
        Intrinsics.checkExpressionValueIsNotNull(description, "getString(R.string.permi…ion_description_location)");
        descriptions.put(Manifest.permission.ACCESS_FINE_LOCATION, description);
        description = this.getString(R.string.permission_description_phonestate);
        Intrinsics.checkExpressionValueIsNotNull(description, "getString(R.string.permi…n_description_phonestate)");
        descriptions.put(Manifest.permission.READ_PHONE_STATE, description);
    }

    static {
        new PmsActivity.Companion(null);
    }

    /**
     * Has no members; the static block only constructs one instance and discards it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
