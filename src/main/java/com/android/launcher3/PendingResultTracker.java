/*
 * Tracks pending API results and task completion sources, each flagged with a Boolean, and fails
 * them in bulk with one status. Both maps hold their keys weakly, so an entry can disappear once
 * nothing else references its key.
 */
package com.android.launcher3;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    public final Map<TaskCompletionSource<?>, Boolean> pendingCallbacks = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * When includeAll is false, only entries flagged true are failed. Tasks that are already
     * complete are left unchanged, because trySetException does not overwrite a finished task.
     */
    public final void finishAll(boolean includeAll, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        synchronized (this.pendingResults) {
            // A synchronized map must be iterated under its own lock, and the copy constructor
            // iterates it. The copy also holds strong references, so keys stay alive during the
            // failure loops, which run with no lock held.
            hashMap = new HashMap<>(this.pendingResults);
        }
        synchronized (this.pendingCallbacks) {
            hashMap2 = new HashMap<>(this.pendingCallbacks);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (includeAll || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (includeAll || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).trySetException(new ApiException(status));
            }
        }
    }
}
