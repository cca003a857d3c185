/*
 * Wraps one shared Gson for parsing and writing JSON.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public final class JsonHelper {
    public static final Gson gson = new Gson();
    public static final JsonHelper instance = new JsonHelper();

    /**
     * Returns null for null or empty input and for any parse failure, so callers cannot tell those
     * cases apart.
     */
    public final <T> T fromJson(String json, Class<T> clz) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return gson.fromJson(json, clz);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    public final String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
