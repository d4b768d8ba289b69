package com.android.launcher3;

import android.graphics.Path;

/**
 * A PathSource that also hands out an android.graphics.Path.
 */
public interface PathProvider extends PathSource {
    Path getPath();
}
