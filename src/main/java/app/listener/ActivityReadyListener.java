/*
 * Receives the activity once it is ready, or a cancel signal that carries no activity.
 */
package app.listener;

import android.app.Activity;

public interface ActivityReadyListener {

    void onActivityReady(Activity activity);

    void onCancel();

}
