package com.android.launcher3;

import android.service.notification.StatusBarNotification;

/**
 * One notification of an app: its system key and the count it stands for.
 */
public final class NotificationKey {
    public final String key;
    public final int count;

    public NotificationKey(String key, int count) {
        this.key = key;
        this.count = count;
    }

    /**
     * A notification counts as its number when it carries one, else as one.
     */
    public static NotificationKey fromNotification(StatusBarNotification sbn) {
        // A number of 0 (none set) or below still counts as one; number 5 gives 5, number 0 gives
        // 1.
        return new NotificationKey(sbn.getKey(), Math.max(1, sbn.getNotification().number));
    }

    @Override
    public boolean equals(Object obj) {
        // The count takes no part in equality, so the same notification with a new number stays
        // one entry in a group.
        return obj instanceof NotificationKey && ((NotificationKey) obj).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
