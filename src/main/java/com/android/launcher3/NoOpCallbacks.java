/*
 * A shared CountSource that reports a count of zero and does nothing on reset.
 */
package com.android.launcher3;

public final class NoOpCallbacks implements CountSource {
    public static final NoOpCallbacks instance = new NoOpCallbacks();

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void reset() {
    }
}
