/*
 * Declares a single cancel operation for work that can be stopped.
 */
package com.android.launcher3;

public interface Cancelable {

    void cancel();
}
