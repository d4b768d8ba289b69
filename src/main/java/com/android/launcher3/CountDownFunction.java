package com.android.launcher3;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class CountDownFunction implements TaskContinuation {
    public final CountDownLatch latch;

    public CountDownFunction(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public Object apply(TaskHandle task) {
        CountDownLatch latch = this.latch;
        ExecutorService service = TaskExecutors.executor;
        // Each run releases one count, and waiters unblock when the count reaches zero.
        latch.countDown();
        return null;
    }
}
