/*
 * Applies notification changes delivered as Messages to the NotificationController registered as
 * NotificationListener.listener. Message what 1 adds or removes one key in its package's
 * NotificationGroup, 2 removes one key, and 3 hands a list of removed keys on. Groups live in the
 * controller's groups map and are dropped once they hold no keys. Each real change is reported to
 * windowHolder as a one-key set, and messages that arrive while no listener is set are dropped.
 */
package com.android.launcher3;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.android.launcher3.notification.NotificationListener;

import java.util.HashSet;
import java.util.List;

public final class NotificationHandler implements Handler.Callback {
    /**
     * One shared instance serves every Handler, since the class keeps no state of its own.
     */
    public static final NotificationHandler INSTANCE = new NotificationHandler();

    @Override
    public final boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1: {
                // A single notification was posted or removed
                NotificationListener.Listener listener = NotificationListener.listener;
                if (listener != null) {
                    NotificationListener.PendingUpdate pendingUpdate = (NotificationListener.PendingUpdate) msg.obj;
                    PackageUserKey packageUserKey = pendingUpdate.key;
                    NotificationKey notificationKey = pendingUpdate.notification;
                    boolean isDismissed = pendingUpdate.isRemoval;
                    // The registered listener must be a NotificationController, or this cast
                    // throws ClassCastException.
                    NotificationController notificationController = (NotificationController) listener;
                    NotificationGroup group = notificationController.groups.get(packageUserKey);
                    boolean changed;
                    if (group == null) {
                        // Removing a key from a package that has no group changes nothing, so no
                        // update is sent.
                        if (isDismissed) {
                            changed = false;
                        } else {
                            group = new NotificationGroup(packageUserKey);
                            group.add(notificationKey);
                            notificationController.groups.put(packageUserKey, group);
                            changed = true;
                        }
                    } else {
                        if (isDismissed) {
                            changed = group.remove(notificationKey);
                        } else {
                            changed = group.add(notificationKey);
                        }
                        // Dropping a group once its last key is gone keeps empty groups out of the
                        // map.
                        if (group.keys.size() == 0) notificationController.groups.remove(packageUserKey);
                    }

                    // When add or remove returns false, windowHolder hears nothing.
                    if (changed) {
                        WindowHolder windowHolder = notificationController.windowHolder;
                        HashSet<PackageUserKey> updatedKeys = new HashSet<>(1);
                        updatedKeys.add(packageUserKey);
                        windowHolder.notifyUpdated(updatedKeys);
                    }
                }
                break;
            }
            case 2: {
                // A notification was removed from a package
                NotificationListener.Listener listener = NotificationListener.listener;
                if (listener != null) {
                    Pair pair = (Pair) msg.obj;
                    PackageUserKey packageUserKey = (PackageUserKey) pair.first;
                    NotificationKey notificationKey = (NotificationKey) pair.second;
                    NotificationController notificationController = (NotificationController) listener;
                    NotificationGroup group = notificationController.groups.get(packageUserKey);
                    // Nothing happens unless the key was present and removed; unlike case 1, this
                    // path also calls flushPending with the updated groups map after notifying.
                    if (group != null && group.remove(notificationKey)) {
                        if (group.keys.size() == 0) {
                            notificationController.groups.remove(packageUserKey);
                        }

                        WindowHolder windowHolder = notificationController.windowHolder;
                        HashSet<PackageUserKey> updatedKeys = new HashSet<>(1);
                        updatedKeys.add(packageUserKey);
                        windowHolder.notifyUpdated(updatedKeys);
                        notificationController.flushPending(notificationController.groups);
                    }
                }
                break;
            }
            case 3: {
                // A batch of notifications was removed
                NotificationListener.Listener listener = NotificationListener.listener;
                if (listener != null) {
                    // The raw list goes straight to onNotificationsRemoved, with no group lookup
                    // here.
                    List removedKeys = (List) msg.obj;
                    NotificationController notificationController = (NotificationController) listener;
                    notificationController.onNotificationsRemoved(removedKeys);
                }
            }
        }

        // Returning true for every what value, unknown ones included, marks the message consumed,
        // so Handler does not call its own handleMessage.
        return true;
    }
}
