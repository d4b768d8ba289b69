package com.android.launcher3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;

/**
 * A sheet about one item that slides up from the bottom of the launcher's drag layer.
 */
public class WidgetsBottomSheet extends LinearLayout {
    public final Launcher mLauncher;

    public WidgetsBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLauncher = Launcher.getLauncher(context);
    }

    /**
     * Adds the sheet to the drag layer, if it isn't there yet, and slides it in.
     */
    public void populateAndShow(ItemInfo info) {
        // Only the first show adds the sheet and calls onSheetCreated; a later call just slides it
        // in again.
        if (getParent() == null) {
            ViewGroup dragLayer = mLauncher.getDragLayer();
            dragLayer.addView(this);
            onSheetCreated();
        }
        // The sheet starts a full screen height below its place, so it slides up from off screen.
        setTranslationY(getResources().getDisplayMetrics().heightPixels);
        animate().translationY(0f);
    }

    public void onSheetCreated() {
    }

    public void onClose() {
    }

    public void hideSheet(boolean animate) {
        // 200 ms when animated, 0 otherwise.
        handleClose(animate, animate ? 200 : 0);
    }

    /**
     * Slides the sheet out over the duration, then removes it.
     */
    public void handleClose(boolean animate, int duration) {
        // The sheet slides down by exactly its own height.
        animate().translationY(getHeight()).setDuration(animate ? duration : 0).withEndAction(() -> {
            // The parent check keeps a second close from removing the sheet again, so onClose runs
            // once for each removal.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
                onClose();
            }
        });
    }

    public void close(boolean animate) {
        hideSheet(animate);
    }
}
