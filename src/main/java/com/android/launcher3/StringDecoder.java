package com.android.launcher3;

/**
 * The build hid some of its strings behind numeric ids. This placeholder decodes none of them:
 * it hands the id back as text, so keys and messages built from it stay distinct but unreadable.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long id) {
        // Id 42 becomes "42". Different ids always give different strings.
        return String.valueOf(id);
    }
}
