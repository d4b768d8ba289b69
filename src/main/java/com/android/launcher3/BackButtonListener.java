package com.android.launcher3;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's back button: closes the screen.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finish() closes the whole screen even when fragments are on its back stack.
        activity.finish();
    }
}
