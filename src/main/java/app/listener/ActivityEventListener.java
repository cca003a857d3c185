/*
 * Callback for an activity being shown, or for a text message tied to an activity.
 */
package app.listener;

import android.app.Activity;

public interface ActivityEventListener {

    void onActivityShown(Activity activity);

    void onActivityMessage(Activity activity, String message);

}
