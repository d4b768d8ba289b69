/*
 * Adapts a CountDownLatch into a Play services Task continuation, so a thread waiting on the latch
 * is released when the task finishes.
 */
package com.android.launcher3;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class CountDownFunction implements Continuation {
    public final CountDownLatch latch;

    public CountDownFunction(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public Object then(Task task) {
        CountDownLatch latch = this.latch;
        // Counts down on any completion, success or failure; the task's result is not read, and
        // the method returns null.
        latch.countDown();
        return null;
    }
}
