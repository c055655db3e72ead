package cc.ralveria.base.cache;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Process-wide map with no size limit; an entry stays until it is put again under the same key.
 */
public class BitmapCache {
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static synchronized Bitmap get(String key) {
        return cache.get(key);
    }

    public static synchronized void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
