/*
 * Caches one value per name, where the first value stored for a name wins.
 */
package com.android.launcher3;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache to store single value objects.
 */
public abstract class ObjectCache {

    public final Map<String, Object> cache = new HashMap<>();

    public volatile boolean closeValues = false;

    public void onInit() {
    }

    public <T> T cacheValue(String name, T value) {
        Object cacheObj;
        // Locking the map makes the check and the put one step, so concurrent callers with the
        // same name get the same object.
        synchronized (cache) {
            cacheObj = cache.get(name);
            // A stored null counts as absent, so a later call replaces it.
            if (cacheObj == null) {
                cache.put(name, value);
                cacheObj = value;
            }
        }

        @SuppressWarnings("unchecked")
        T newValue = (T) cacheObj;

        // When closeValues is set, the returned Closeable is closed even if it stays in the map,
        // and an IOException is rethrown unchecked.
        if (closeValues && (newValue instanceof Closeable)) {
            try {
                ((Closeable) newValue).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return newValue;
    }
}
