/*
 * An adaptive icon drawable that clips to a Path given by the caller and carries an extra overlay
 * drawable. BitmapOverlay is an overlay that draws a single bitmap at a fixed offset.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PathIconDrawable extends DynamicAdaptiveIconDrawable {
    public static final int NONE = 0;
    public final Drawable overlay;
    public final Path clipPath;

    public PathIconDrawable(Drawable background, Drawable foreground, Drawable overlay, Path path) {
        super(background, foreground);
        this.overlay = overlay;
        clipPath = path;
    }

    @Override
    public Path getClipPath() {
        // Returns the constructor's Path itself, so the clip shape is whatever that Path holds
        // when this is called.
        return clipPath;
    }

    public static class BitmapOverlay extends Drawable {
        public final Paint paint = new Paint(2);
        public final Bitmap bitmap;
        public final float offsetX;
        public final float offsetY;

        public BitmapOverlay(Bitmap bitmap, float offsetX, float offsetY) {
            this.bitmap = bitmap;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        public void draw(Canvas canvas) {
            // Draws at the offset in canvas coordinates without scaling, so the drawn size is the
            // bitmap's pixel size.
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // The paint is reused, so the filter applies to every later draw.
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reports TRANSLUCENT whatever the bitmap contains.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
