/*
 * Continuation that ignores both its source and the void result and always returns an
 * already-completed task holding true.
 */
package com.android.launcher3;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class VoidResultMapper implements SuccessContinuation<Void, Boolean> {

    public VoidResultMapper(Object source) {

    }

    @Override
    public Task<Boolean> then(Void unused) {
        return Tasks.forResult(Boolean.TRUE);
    }
}
