/*
 * Single-method callback that receives the activity that started.
 */
package app.listener;

import android.app.Activity;

public interface ActivityStartListener {

    void onActivityStart(Activity activity);

}
