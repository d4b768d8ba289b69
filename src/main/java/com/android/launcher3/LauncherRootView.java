package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the launcher's layout.
 */
public class LauncherRootView extends FrameLayout {

    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the launcher out again with fresh window insets.
     */
    public void refresh() {
        // Both are only requests; insets and layout are applied in a later pass, not in this call.
        requestApplyInsets();
        requestLayout();
    }
}
