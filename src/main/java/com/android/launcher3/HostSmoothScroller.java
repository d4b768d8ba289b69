/*
 * Smooth scroller that moves a RecyclerView item onto the snap position chosen by the given
 * PagerSnapHelper, using a short, capped animation.
 */
package com.android.launcher3;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HostSmoothScroller extends LinearSmoothScroller {
    public final PagerSnapHelper host;

    public HostSmoothScroller(PagerSnapHelper host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public int calculateTimeForDeceleration(int dx) {
        // Caps deceleration time at 100 ms however far the scroll is.
        return Math.min(100, super.calculateTimeForDeceleration(dx));
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Speed scales inversely with density: at 400 dpi each pixel takes 0.25 ms.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public void onTargetFound(View target, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        int[] snap = this.host.calculateDistanceToFinalSnap(getLayoutManager(), target);
        int dx = snap[0];
        int dy = snap[1];
        // Dividing the capped time by 0.3356 stretches it: a 100 ms cap gives ceil(297.97) = 298
        // ms.
        int time = (int) Math.ceil(calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
        // A zero duration leaves the action unchanged.
        if (time > 0) {
            action.update(dx, dy, time, this.mDecelerateInterpolator);
        }
    }
}
