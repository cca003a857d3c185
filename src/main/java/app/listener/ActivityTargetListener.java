/*
 * Receives an ActivityTarget holding a weakly referenced activity and two texts.
 */
package app.listener;

import app.listener.target.ActivityTarget;

public interface ActivityTargetListener {

    void onActivityTarget(ActivityTarget target);

}
