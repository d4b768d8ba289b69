package com.android.launcher3;

import android.view.MotionEvent;
import android.view.View;

import projekt.launcher.fragments.layout.pages.DrawerTabFragment;

public final class ActionDownListener implements View.OnTouchListener {
    public final FragmentHost host;
    public final DrawerTabFragment.DrawerTabViewHolder params;

    public ActionDownListener(FragmentHost host, DrawerTabFragment.DrawerTabViewHolder params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean onTouch;
        // Action 0 is ACTION_DOWN. Returning true consumes the gesture so later events reach this
        // listener, and every other action returns false.
        if (event.getAction() == 0) {
            host.selectTab(params);
            onTouch = true;
        } else {
            onTouch = false;
        }
        return onTouch;
    }
}
