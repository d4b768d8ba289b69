package com.android.launcher3.notification;

import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener: the system grants it notification access, which the
 * notification dots need.
 */
public class NotificationListener extends NotificationListenerService {
}
