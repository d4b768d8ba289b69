/*
 * Shared singleton placeholder whose toString returns a fixed descriptive label.
 */
package com.android.launcher3;

public final class NullData {
    public static final NullData INSTANCE = new NullData();

    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }
}
