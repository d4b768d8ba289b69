/*
 * A Lottie content element that can also give its shape as an Android Path.
 */
package com.android.launcher3;

import com.airbnb.lottie.animation.content.Content;

import android.graphics.Path;

public interface PathProvider extends Content {
    Path getPath();
}
