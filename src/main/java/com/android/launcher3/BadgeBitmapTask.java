package com.android.launcher3;

import android.graphics.Rect;

/**
 * Fits the count text of a renderer's dots to the dot size, in the launcher's custom font.
 */
public final class BadgeBitmapTask implements Runnable {
    public final BadgeRenderer renderer;
    public final int size;

    /**
     * @param callback the renderer's caller, which waits for nothing from this task
     */
    public BadgeBitmapTask(BadgeRenderer renderer, int size, BadgeRenderer.Callback callback) {
        this.renderer = renderer;
        this.size = size;
    }

    @Override
    public void run() {
        // The text is 60% of the dot size, e.g. a 20 px dot gives 12 px text.
        renderer.mTextPaint.setTextSize(size * 0.6f);
        FontManager.loadSecondaryFont(renderer.mTextPaint::setTypeface);
        Rect bounds = new Rect();
        // The height of a single digit, which has no descender, is the one stored for the count
        // text.
        renderer.mTextPaint.getTextBounds("9", 0, 1, bounds);
        renderer.mTextHeight = bounds.height();
    }
}
