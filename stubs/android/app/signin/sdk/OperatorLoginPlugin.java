/*
 * Stand-in for the mobile operator's one-key sign-in SDK (a sign-in service that can't be reached
 * here). The phone page hands it its one-key view (CmccLoginView); this plain stand-in shows that
 * view in a dialog as the SDK shows its authorization page, and closes it on the view's "close"
 * or "get token" (the operator's token has nowhere to go: the login SDK's callback has no members).
 */
package app.signin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.plugin.ThirdPartyLoginCallback;
import app.plugin.view.PluginView;
import app.plugin.view.ViewPlugin;
import app.plugin.view.ViewPluginCallback;

public class OperatorLoginPlugin extends ViewPlugin {

    @Override
    public String name() {
        return "Operator";
    }

    @Override
    public String getTitle() {
        return "One-key sign-in";
    }

    @Override
    public void show(Activity activity, PluginView container, ViewPluginCallback callback) {
        Dialog dialog = new Dialog(activity);
        container.setActivity(activity);
        container.setPhone("");
        container.setListenerHandler(new PluginView.PluginViewListener() {
            @Override
            public void getToken() {
                System.out.println("[operator stand-in] one-key sign-in authorized");
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(container);
        dialog.show();
    }

    @Override
    public void start(Activity activity, ThirdPartyLoginCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
