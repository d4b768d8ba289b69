package com.android.launcher3;

public interface AsyncLoader {
    /**
     * Always zero.
     */
    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    /**
     * Takes the continuation that receives the loaded task state.
     */
    Object load(RLkq1B6FrI3z4EjVFoQJQJ<? super TaskState> continuation);
}
