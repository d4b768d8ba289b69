package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws what lies under a notification dot: its shadow and outline.
 */
public final class BadgeBitmapFactory {
    private BadgeBitmapFactory() {
    }

    public static final class BitmapBuilder {
        /**
         * The colour of the outline ring.
         */
        public final int mColor;
        public float mOutlineWidth;
        public float mShadowSize;
        /**
         * The radius of the dot that the bitmap frames, set by {@link #build}.
         */
        public float mRadius;

        public BitmapBuilder(int color) {
            mColor = color;
        }

        /**
         * A bitmap of the given size with the shadow (a translucent disc a little lower) and the
         * outline of a dot that fills the radius less the shadow.
         */
        public Bitmap build(int width, int height, float radius) {
            // The shadow takes room out of the radius. Clamping at 0 stops a shadow larger than
            // the radius from giving a negative one.
            mRadius = Math.max(0f, radius - mShadowSize);
            // createBitmap throws on a zero size, so each side is at least 1 px, while drawing
            // still uses the given size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(64, 0, 0, 0));
            // For example, radius 10 and shadow 2 give mRadius 8 and a shadow disc of radius 9,
            // centred 1 px lower.
            canvas.drawCircle(width / 2f, height / 2f + mShadowSize / 2f, mRadius + mShadowSize / 2f, paint);
            paint.setColor(mColor);
            // A filled disc of mRadius plus the outline width, drawn over the shadow.
            canvas.drawCircle(width / 2f, height / 2f, mRadius + mOutlineWidth, paint);
            return bitmap;
        }
    }
}
