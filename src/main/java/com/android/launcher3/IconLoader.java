/*
 * Contract for producing a Bitmap icon from a UserIconInfo.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

public interface IconLoader {
    Bitmap loadIcon(UserIconInfo userInfo);
}
