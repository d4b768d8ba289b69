package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A clock icon whose hands show the current time; without a clock face it shows its bitmap.
 */
public class ClockDrawable extends FastBitmapDrawable {
    public final ClockIconState state;

    public ClockDrawable(Bitmap bitmap, ClockIconState state) {
        super(bitmap, 0);
        this.state = state;
        // Brings the state up to the current time before the first draw.
        state.updateTime();
    }

    public void updateTime() {
        // Redraws only when updateTime reports a change.
        if (state.updateTime()) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable face = state.background;
        if (face == null) {
            super.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        face.setBounds(bounds);
        canvas.save();
        // Scales about the centre, so the face shrinks evenly toward the middle of the bounds.
        canvas.scale(state.scale, state.scale, bounds.exactCenterX(), bounds.exactCenterY());
        face.draw(canvas);
        canvas.restore();
    }
}
