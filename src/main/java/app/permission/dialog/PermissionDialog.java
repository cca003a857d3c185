package app.permission.dialog;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class PermissionDialog {

  public static AlertDialog.Builder builder;

  public static AlertDialog.Builder setBuilder(AlertDialog.Builder builder) {
    PermissionDialog.builder = builder;
    return builder;
  }

  /**
   * Message and button texts pass through DialogStrings, so they are empty strings until a
   * delegate is set.
   */
  public static AlertDialog show(final FragmentActivity host, String message,
      final View.OnClickListener listener) {

    return showWithButtons(host,
        DialogStrings.getInstance().getMessage(message)
        , DialogStrings.getInstance().getPositiveText(),
        DialogStrings.getInstance().getNegativeText(), listener);
  }

  public static AlertDialog showWithButtons(final FragmentActivity host, String message, String ok,
      String cancel, final View.OnClickListener listener) {
    // A held builder is shown again as it stands. It is released only when either button is
    // clicked, and the dialog cannot be cancelled any other way. One held for another host (a
    // recreated one) is built anew, with this call's message, listener and host.
    if (builder == null || ((ContextWrapper) builder.getContext()).getBaseContext() != host) {
      builder = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
          new AlertDialog.Builder(host) :
          new AlertDialog.Builder(host, android.R.style.Theme_Material_Light_Dialog_Alert);
      builder.setMessage(message);
      builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // Settings opens before the builder is released, so the next call builds a fresh dialog.
          openAppSettings(host);
          setBuilder(null);
        }
      });
      builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          setBuilder(null);
          if (listener != null) {
            // The listener receives a null view.
            listener.onClick(null);
          }
        }
      });
      builder.setCancelable(false);
    }
    return builder.show();
  }

  /**
   * Open settings screen to ask for permissions
   */
  public static void openAppSettings(FragmentActivity host) {
    // The package URI opens this app's details screen in system settings.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + host.getPackageName()));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    host.startActivityForResult(intent, 201);
  }
}
