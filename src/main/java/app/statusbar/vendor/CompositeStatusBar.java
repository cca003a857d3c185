/*
 * Applies MIUI's status bar mode first, then the standard Marshmallow one, to the same activity.
 */
package app.statusbar.vendor;

import android.app.Activity;

public class CompositeStatusBar extends MiuiStatusBar {

  @Override public void setLightStatusBar(Activity activity, boolean dark) {
    super.setLightStatusBar(activity, dark);
    new MarshmallowStatusBar().setLightStatusBar(activity, dark);
  }
}
