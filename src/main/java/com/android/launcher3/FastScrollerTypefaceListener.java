/*
 * Sets the fast scroller's label to a typeface once the font manager finishes loading it, so the
 * label draws in that font.
 */
package com.android.launcher3;

import android.graphics.Typeface;

import com.android.launcher3.views.RecyclerViewFastScroller;

/** A {@link FontManager.TypefaceCallback} for {@link RecyclerViewFastScroller}. */
public final class FastScrollerTypefaceListener implements FontManager.TypefaceCallback {

    public final RecyclerViewFastScroller scroller;

    public FastScrollerTypefaceListener(RecyclerViewFastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        // Only the label's typeface changes.
        scroller.label.setTypeface(typeface);
    }
}
