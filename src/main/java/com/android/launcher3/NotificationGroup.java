package com.android.launcher3;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications of one app; its count is what the app's dot shows.
 */
public final class NotificationGroup implements CountProvider {
    public final PackageUserKey packageUserKey;
    public final List<NotificationKey> keys = new ArrayList<>();

    public NotificationGroup(PackageUserKey packageUserKey) {
        this.packageUserKey = packageUserKey;
    }

    /**
     * Adds the notification, or updates its count; false when nothing changed.
     */
    public boolean add(NotificationKey key) {
        // indexOf goes through NotificationKey.equals, which compares only the system key, so a
        // notification posted again with a new count finds its old entry.
        int index = keys.indexOf(key);
        if (index < 0) {
            return keys.add(key);
        }
        if (keys.get(index).count == key.count) {
            return false;
        }
        // The entry is replaced, not added, so the notification still counts once, with its new
        // count.
        keys.set(index, key);
        return true;
    }

    /**
     * Removes the notification; false when the group did not hold it.
     */
    public boolean remove(NotificationKey key) {
        return keys.remove(key);
    }

    @Override
    public int getCount() {
        int count = 0;
        // Each notification adds its own count; counts 3 and 1 make a dot of 4.
        for (NotificationKey key : keys) {
            count += key.count;
        }
        return count;
    }
}
