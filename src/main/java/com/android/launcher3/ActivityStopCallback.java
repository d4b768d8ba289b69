/*
 * Reports an activity stop to the host's lifecycle listener as a deferred task: run passes the
 * stored activity, wrapped in a ValueWrapper, with the timestamp inherited from HostTask.
 */
package com.android.launcher3;

import android.app.Activity;

public final class ActivityStopCallback extends HostTask {
    public final Activity activity;
    public final LifecycleCallbacksBridge parent;

    public ActivityStopCallback(LifecycleCallbacksBridge parent, Activity activity) {
        super(parent.host, true);
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityLifecycleListener callbacks = parent.host.listener;
        Activity activity = this.activity;
        callbacks.onActivityStopped(new ValueWrapper<>(activity), timestamp);
    }
}
