/*
 * Reads and writes boolean flags in private shared preferences named prefsName. The preferences
 * are opened on the first call to either method and cached in the static prefs field, so changing
 * prefsName after that has no effect. apply saves in the background, not at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String prefsName = "payment";
    public static SharedPreferences prefs;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        prefs.edit().putBoolean(key, value).apply();
    }
}
