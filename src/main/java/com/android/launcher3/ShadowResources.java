package com.android.launcher3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The shape of a folder's background: a circle, drawn or outlined by {@link FolderShadow}.
 */
public final class ShadowResources {
    /**
     * IconShape holds a single Path, so every user of sIconShape sees the bounds of the latest
     * setBounds call.
     */
    public static final ShadowResources INSTANCE = new ShadowResources();
    public static final IconShape sIconShape = new IconShape();

    /**
     * Draws the shape that fills the square of side {@code 2 * radius} at left, top.
     */
    public void drawShape(Canvas canvas, float left, float top, float radius, Paint paint) {
        // left, top is the square's corner, so the centre sits one radius in on each axis.
        canvas.drawCircle(left + radius, top + radius, radius, paint);
    }

    /**
     * The shape's outline, set to a square's bounds.
     */
    public static final class IconShape {
        private final Path path = new Path();

        public void setBounds(int left, int top, int right, int bottom) {
            path.reset();
            // This is the circle inside the bounds, with the radius taken from the width. Bounds
            // 0, 0, 100, 100 give centre 50, 50 and radius 50.
            path.addCircle((left + right) / 2f, (top + bottom) / 2f, (right - left) / 2f, Path.Direction.CW);
        }

        public Path getPath() {
            return path;
        }
    }
}
