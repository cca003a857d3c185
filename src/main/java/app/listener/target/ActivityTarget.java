/*
 * Holds an activity through a WeakReference, plus two texts. getActivity returns null once the
 * activity has been collected. It throws NullPointerException if setActivity was never called,
 * because activityRef starts null. Setting a new activity replaces the reference.
 */
package app.listener.target;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTarget {

    public WeakReference<Activity> activityRef;

    public String primaryText;
    public String secondaryText;

    public ActivityTarget() {

    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setPrimaryText(String text) {
        this.primaryText = text;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setSecondaryText(String text) {
        this.secondaryText = text;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
