package app.login.core.utils;

import android.app.Activity;
import android.net.Uri;

import app.country.info.BaseUrlHolder;
import app.listener.ActivityTargetListener;
import app.listener.LoginCallbacks;
import app.listener.target.ActivityTarget;

/**
 * Opens a web page through the host. A page that opened it asks isEnabled() when it resumes, to
 * know it is back from that web page (and should query the result).
 */
public class LinkOpener {
    private static boolean opened;

    public static void open(Activity activity, String url) {
        ActivityTargetListener listener = LoginCallbacks.getActivityTargetListener();
        if (listener == null || activity == null || url == null) {
            return;
        }
        ActivityTarget target = new ActivityTarget();
        target.setActivity(activity);
        target.setPrimaryText("");
        target.setSecondaryText(url);
        opened = true;
        listener.onActivityTarget(target);
    }

    /** Opens the real-name page at url for the signed-in user. */
    public static void open(Activity activity, String url, String token, String language, String cell) {
        if (url == null) {
            return;
        }
        open(activity, Uri.parse(url).buildUpon().appendQueryParameter("token", token)
                .appendQueryParameter("lang", language).appendQueryParameter("cell", cell).build().toString());
    }

    /** Opens the login server's real-name page for the phone number. */
    public static void openLink(Activity activity, String cell) {
        String base = BaseUrlHolder.getBaseUrl();
        if (base == null) {
            return;
        }
        String url = (base.endsWith("/") ? base : base + "/") + "login/identity/page";
        open(activity, Uri.parse(url).buildUpon().appendQueryParameter("cell", cell).build().toString());
    }

    /** True once after a web page was opened: the page is back from it. */
    public static boolean isEnabled() {
        boolean back = opened;
        opened = false;
        return back;
    }
}
