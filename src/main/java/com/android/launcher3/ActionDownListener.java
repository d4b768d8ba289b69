/*
 * Starts an ItemTouchHelper drag of one fixed drawer-tab view holder the moment a finger goes down
 * on the view this listener is attached to.
 */
package com.android.launcher3;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;

public final class ActionDownListener implements View.OnTouchListener {
    public final ItemTouchHelper host;
    public final DrawerTabFragment.DrawerTabViewHolder viewHolder;

    public ActionDownListener(ItemTouchHelper host, DrawerTabFragment.DrawerTabViewHolder viewHolder) {
        this.host = host;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean onTouch;
        // Returning true consumes the gesture so later events reach this
        // listener, and every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The helper takes over the row and tracks the rest of the gesture itself; the holder
            // is fixed at construction, so each row needs its own listener.
            host.startDrag(viewHolder);
            onTouch = true;
        } else {
            onTouch = false;
        }
        return onTouch;
    }
}
