/*
 * Stand-in for the captcha SDK's dialog (a sign-in service that can't be reached here): a plain dialog whose
 * "Verify" button passes the check (ret 0 with a fresh ticket) and whose "Cancel" gives it up (ret -1).
 */
package app.captcha.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CaptchaDialog {
    private final AlertDialog dialog;

    public CaptchaDialog(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                         String appId, CaptchaListener listener, String extra) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Captcha")
                .setCancelable(cancelable)
                .setOnCancelListener(cancelListener)
                .setPositiveButton("Verify", (d, which) -> listener.onResult(result(0, appId)))
                .setNegativeButton("Cancel", (d, which) -> listener.onResult(result(-1, appId)))
                .create();
    }

    private static JSONObject result(int ret, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret).put("appid", appId);
            if (ret == 0) {
                json.put("ticket", UUID.randomUUID().toString()).put("randstr", UUID.randomUUID().toString().substring(0, 8));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void show() {
        dialog.show();
    }
}
