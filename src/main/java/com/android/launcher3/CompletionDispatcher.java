/*
 * On each successful task completion, checks under mLock that a callback is still registered and
 * then posts a NotifyRunnable for itself to the executor; failed tasks are ignored.
 */
package com.android.launcher3;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class CompletionDispatcher<TResult> implements CompletionListener<TResult> {

    public final Object mLock = new Object();
    @GuardedBy("mLock")
    public CompletionCallback mCallback;

    public final Executor mExecutor;

    public CompletionDispatcher(Executor executor, CompletionCallback completionCallback) {
        mExecutor = executor;
        mCallback = completionCallback;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            // Only the null check runs under the lock, and the runnable is queued after the lock
            // is released.
            synchronized (mLock) {
                if (mCallback == null) {
                    return;
                }
            }
            mExecutor.execute(new NotifyRunnable(CompletionDispatcher.this));
        }
    }
}
