package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws the part of a blurred wallpaper bitmap that lies behind its blur bounds, with rounded
 * corners and a colour overlay on top.
 */
public class BlurDrawable extends Drawable {
    public static final class Corners {
        public final float topRadius;
        public final float bottomRadius;

        public Corners(float topRadius, float bottomRadius) {
            this.topRadius = topRadius;
            this.bottomRadius = bottomRadius;
        }
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int overlayColor;
    public Bitmap blurredBitmap;
    public Corners corners = new Corners(0F, 0F);
    public final RectF blurBounds = new RectF();
    private final Path clipPath = new Path();
    private final Rect src = new Rect();

    public void setCorners(Corners corners) {
        this.corners = corners;
    }

    public void setBlurredBitmap(Bitmap bitmap) {
        blurredBitmap = bitmap;
        invalidateSelf();
    }

    public void setBlurBounds(float left, float top, float right, float bottom) {
        // Does not invalidate; the new bounds show at the next draw.
        blurBounds.set(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until blur bounds are set.
        if (blurBounds.isEmpty()) {
            return;
        }
        float top = corners.topRadius, bottom = corners.bottomRadius;
        clipPath.reset();
        // Radii go as x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // first four values round the top and the last four the bottom.
        clipPath.addRoundRect(blurBounds, new float[]{top, top, top, top, bottom, bottom, bottom, bottom},
                Path.Direction.CW);
        // Saved and restored so the clip does not carry over to later drawing on the canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        if (blurredBitmap != null) {
            // The bitmap covers the whole bounds, scaled to them; only the blur bounds show.
            Rect bounds = getBounds();
            // Maps drawable coordinates to bitmap pixels. For example, a 270 px wide bitmap over
            // 1080 px bounds gives 0.25. Max(1) avoids dividing by zero before the bounds are set.
            float scaleX = (float) blurredBitmap.getWidth() / Math.max(1, bounds.width());
            float scaleY = (float) blurredBitmap.getHeight() / Math.max(1, bounds.height());
            // The blur bounds are taken from the bounds' origin; no bounds offset is added.
            src.set(Math.round(blurBounds.left * scaleX), Math.round(blurBounds.top * scaleY),
                    Math.round(blurBounds.right * scaleX), Math.round(blurBounds.bottom * scaleY));
            canvas.drawBitmap(blurredBitmap, src, blurBounds, paint);
        }
        // A colour of 0 skips the overlay.
        if (overlayColor != 0) {
            canvas.drawRect(blurBounds, overlayPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Scales the overlay colour's own alpha by the drawable alpha, e.g. 128 at alpha 127 gives
        // round(63.75) = 64.
        overlayPaint.setAlpha(Math.round(android.graphics.Color.alpha(overlayColor) * alpha / 255F));
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        // The bitmap paint's alpha, as setAlpha set it.
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
