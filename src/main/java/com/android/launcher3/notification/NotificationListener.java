package com.android.launcher3.notification;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import com.android.launcher3.NotificationHandler;
import com.android.launcher3.NotificationKey;
import com.android.launcher3.PackageUserKey;

/**
 * The launcher's notification listener: the system grants it notification access, which the
 * notification dots need. Each notification posted or removed goes to {@link NotificationHandler}
 * on the main thread, which keeps the dots of the {@link #listener}.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * The connected listener, and the launcher's receiver of the notifications.
     */
    public static NotificationListener instance;
    public static Listener listener;

    /**
     * The callbacks of a listener service need not arrive on the main thread; this handler passes
     * each message to NotificationHandler on the main looper.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), NotificationHandler.INSTANCE);

    /**
     * Receives the notifications of the apps, through {@link NotificationHandler}.
     */
    public interface Listener {
    }

    /**
     * One notification posted, or removed when {@code isRemoval}.
     */
    public static final class PendingUpdate {
        public final PackageUserKey key;
        public final NotificationKey notification;
        public final boolean isRemoval;

        public PendingUpdate(PackageUserKey key, NotificationKey notification, boolean isRemoval) {
            this.key = key;
            this.notification = notification;
            this.isRemoval = isRemoval;
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Set before the replay below, and cleared again on disconnect.
        instance = this;
        // The notifications already shown get their dots too.
        StatusBarNotification[] active = getActiveNotifications();
        // getActiveNotifications can return null, and then there is nothing to replay.
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // What 1 is a posted notification, carried as a PendingUpdate with isRemoval false.
        uiHandler.obtainMessage(1, new PendingUpdate(PackageUserKey.fromNotification(sbn),
                NotificationKey.fromNotification(sbn), false)).sendToTarget();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // What 2 is a removal and carries a Pair of the two keys, not a PendingUpdate, so each
        // what has its own object type.
        uiHandler.obtainMessage(2, Pair.create(PackageUserKey.fromNotification(sbn),
                NotificationKey.fromNotification(sbn))).sendToTarget();
    }
}
