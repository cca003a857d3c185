/*
 * Base layout for a plugin's sign-in view. The host sets the activity and a listener, which the
 * view calls to request a token or to close, and passes a phone number through setPhone.
 */
package app.plugin.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public abstract class PluginView extends LinearLayout {
    public Activity activity;
    public PluginViewListener listener;

    public PluginView(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListenerHandler(PluginViewListener listener) {
        this.listener = listener;
    }

    public abstract void setPhone(String phone);

    public interface PluginViewListener {
        void getToken();

        void onClose();
    }
}
