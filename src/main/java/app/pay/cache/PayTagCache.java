/*
 * Shared, lazily created set of string tags: addTag marks a tag and hasTag later reports whether
 * that same tag was marked.
 */
package app.pay.cache;

import java.util.HashMap;

public class PayTagCache {
    public static PayTagCache instance;

    public HashMap<String, Object> tags = new HashMap<String, Object>();

    public static synchronized PayTagCache getInstance() {
        if (instance == null) {
            instance = new PayTagCache();
        }
        return instance;
    }

    public boolean hasTag(final String _tag) {
        // Both methods add the same prefix, so they agree on keys; a null tag is concatenated as
        // the text null rather than failing.
        final String tag = "PAY_CACHE_TAG" + _tag;
        return tags.containsKey(tag);
    }

    public void addTag(final String _tag) {
        final String tag = "PAY_CACHE_TAG" + _tag;
        // Only whether the key is present matters; the stored 1 is never read.
        tags.put(tag, 1);
    }
}
