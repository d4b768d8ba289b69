package com.android.launcher3;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a loaded typeface on the text views it holds; a null view is skipped.
 */
public final class FontLoadCallback implements FontManager.TypefaceCallback {
    private final TextView[] views;

    /**
     * Varargs: the views may come as separate arguments or as an array, and a passed array is kept
     * itself.
     */
    public FontLoadCallback(TextView... views) {
        this.views = views;
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }
}
