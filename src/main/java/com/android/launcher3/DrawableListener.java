/*
 * Callback told when a drawable is changed, updated or removed, receiving that drawable.
 */
package com.android.launcher3;

import android.graphics.drawable.Drawable;

public interface DrawableListener {

    void onDrawableChanged(Drawable drawable);

    void onDrawableUpdated(Drawable drawable);

    void onDrawableRemoved(Drawable drawable);
}
