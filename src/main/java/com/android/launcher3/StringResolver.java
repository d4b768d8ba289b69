/*
 * Maps a string plus a unique name to a resolved string.
 */
package com.android.launcher3;

public interface StringResolver {

    String resolve(String string, String uniqueName);
}
