package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class IconBitmapUtils {
    private IconBitmapUtils() {
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap drawToBitmap(View view) {
        // At least 1×1, because createBitmap rejects a zero size, as for a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
