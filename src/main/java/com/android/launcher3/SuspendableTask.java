/*
 * Coroutine Job that can also run as a suspending call producing a T.
 */
package com.android.launcher3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public interface SuspendableTask<T> extends Job {
  Object execute(Continuation<? super T> p1);
}
