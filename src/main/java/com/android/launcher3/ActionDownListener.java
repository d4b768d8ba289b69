package com.android.launcher3;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;

public final class ActionDownListener implements View.OnTouchListener {
    public final ItemTouchHelper host;
    public final DrawerTabFragment.DrawerTabViewHolder params;

    public ActionDownListener(ItemTouchHelper host, DrawerTabFragment.DrawerTabViewHolder params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean onTouch;
        // Action 0 is ACTION_DOWN. Returning true consumes the gesture so later events reach this
        // listener, and every other action returns false.
        if (event.getAction() == 0) {
            host.startDrag(params);
            onTouch = true;
        } else {
            onTouch = false;
        }
        return onTouch;
    }
}
