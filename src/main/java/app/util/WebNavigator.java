/*
 * Opens the in-app web screen for a URL and title, and checks whether an activity is still usable.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalterio.psnger.business.common.webview.WebActivity;

public final class WebNavigator {
  public static final WebNavigator INSTANCE = new WebNavigator();

  public static void openWebPage$default(WebNavigator webNavigator,
      Context context, String str, String str2, int i, Object obj) {
    // Only bit 4, the title, has a default, which is an empty string.
    if ((i & 4) != 0) {
      str2 = "";
    }
    webNavigator.openWebPage(context, str, str2);
  }

  public final boolean isActivityAlive(Activity activity) {
    // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
    return activity != null && !activity.isFinishing() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
  }

  public final void openWebPage(Context context, String url, String title) {
    Intent intent = new Intent(context, WebActivity.class);
    WebActivity.Model model = new WebActivity.Model();
    model.setUrl(url);
    model.setTitle(title);
    intent.putExtra("key_web_model", model);
    // With a null context nothing is started, although the intent is still built.
    if (context != null) {
      context.startActivity(intent);
    }

  }
}
