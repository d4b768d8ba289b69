package com.android.launcher3;

import androidx.annotation.NonNull;

public interface AsyncTaskRunner {
    /**
     * Lets a caller test whether this runner handles the given request and script before calling
     * run.
     */
    boolean accepts(@NonNull TaskRequest request, @NonNull String script);

    Object run(@NonNull TaskContext taskContext, @NonNull TaskRequest taskRequest, @NonNull TaskState taskState, @NonNull TaskScope items, @NonNull TaskContinuation<? super TaskResult> continuation);
}
