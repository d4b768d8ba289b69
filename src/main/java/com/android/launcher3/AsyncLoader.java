/*
 * Declares a Kotlin suspend-style loader whose Coil Size result arrives through the continuation
 * argument.
 */
package com.android.launcher3;

import coil.size.Size;
import kotlin.coroutines.Continuation;

public interface AsyncLoader {
    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    Object load(Continuation<? super Size> continuation);
}
