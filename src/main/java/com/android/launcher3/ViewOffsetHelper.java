/*
 * Moves a view so its top and left sit targetTop and targetLeft away from the positions held in
 * topOffset and leftOffset.
 */
package com.android.launcher3;

import androidx.core.view.ViewCompat;

import android.view.View;

public class ViewOffsetHelper {

    public final View view;

    public int topOffset;
    public int leftOffset;

    public int targetTop;
    public int targetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // The current shift is getTop minus topOffset, and only the difference is applied: with
        // topOffset 100, top 130 and targetTop 50, the view moves by 20 to 150.
        ViewCompat.offsetTopAndBottom(view, targetTop - (view.getTop() - topOffset));
        ViewCompat.offsetLeftAndRight(view, targetLeft - (view.getLeft() - leftOffset));
    }

}
