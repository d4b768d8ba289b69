package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a shadow bitmap stretched to a width: the left and right halves keep their size and
 * the middle column is stretched between them.
 */
public class ShadowDrawer {
    /**
     * These are reused by every draw. drawStretchedEdge relies on the rows of srcRect and dstRect
     * being set before it runs.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();

    /**
     * The bitmap keeps its own height from top. Only its width is stretched to span left to right.
     */
    public void drawShadow(Bitmap bitmap, Canvas canvas, float left, float top, float right) {
        int height = bitmap.getHeight();
        srcRect.top = 0;
        srcRect.bottom = height;
        dstRect.top = top;
        dstRect.bottom = top + height;
        drawStretchedEdge(bitmap, canvas, left, right);
    }

    /**
     * Draws the rows of srcRect into the rows of dstRect, in three parts from left to right.
     */
    public void drawStretchedEdge(Bitmap bitmap, Canvas canvas, float left, float right) {
        int width = bitmap.getWidth();
        // Example: width 9 gives half 4. Source columns 0-3 keep their width at the left, column 4
        // is stretched, and columns 5-8 keep their width at the right.
        int half = width / 2;
        drawPart(bitmap, canvas, 0, half, left, left + half);
        drawPart(bitmap, canvas, half, half + 1, left + half, right - (width - half - 1));
        drawPart(bitmap, canvas, half + 1, width, right - (width - half - 1), right);
    }

    private void drawPart(Bitmap bitmap, Canvas canvas, int srcLeft, int srcRight, float dstLeft, float dstRight) {
        srcRect.left = srcLeft;
        srcRect.right = srcRight;
        dstRect.left = dstLeft;
        dstRect.right = dstRight;
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }
}
