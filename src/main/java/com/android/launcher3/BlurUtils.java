package com.android.launcher3;

import android.graphics.Bitmap;

public final class BlurUtils {

    /**
     * Blurs by scaling down with filtering and back up: the higher the strength (0 to 100), the
     * smaller the intermediate bitmap and the stronger the blur. A strength of 0 gives a copy.
     */
    public static Bitmap blur(Bitmap bitmap, int strength) {
        // For example, strength 10 gives scale 0.5 and strength 100 gives 1/11, so a 1080 px wide
        // bitmap is shrunk to 98 px.
        float scale = 1f / (1f + strength / 10f);
        // At least 1 px, since createScaledBitmap needs a positive size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
