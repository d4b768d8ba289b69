/*
 * A single yes-or-no check that callers read through isSatisfied.
 */
package com.android.launcher3;

public interface Condition {
    boolean isSatisfied();
}
