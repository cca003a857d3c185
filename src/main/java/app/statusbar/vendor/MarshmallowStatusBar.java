/*
 * Switches the status bar icons between dark and light by setting or clearing
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the window's decor view.
 */
package app.statusbar.vendor;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.statusbar2.StatusBarImpl;

/**
 * API 23+: dark icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view.
 */
public class MarshmallowStatusBar implements StatusBarImpl {

  @Override public void setLightStatusBar(Activity activity, boolean dark) {
    // The flag exists only from API 23, so older devices return without change.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    if (dark) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      // Clears only this bit, so the other system UI flags read above stay as they were.
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decor.setSystemUiVisibility(flags);
  }
}
