/*
 * Looks up a string resource by id through the context's resources.
 */
package app.ui.util;

import android.content.Context;

public class ResourceUtil {
    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
