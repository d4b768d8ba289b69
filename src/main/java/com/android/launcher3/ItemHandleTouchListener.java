package com.android.launcher3;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import projekt.launcher.fragments.layout.OverviewCustomizationFragment;

/**
 * Touching a row's handle on the overview menu page starts dragging the row.
 */
public final class ItemHandleTouchListener implements View.OnTouchListener {
    public final RecyclerView.Adapter<?> adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemHandleTouchListener(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event starts a drag. Other events return false so the view handles them as
        // usual.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        // findFragment throws IllegalStateException for a view outside any fragment, so the handle
        // must sit inside the overview fragment's views.
        OverviewCustomizationFragment fragment = FragmentManager.findFragment(v);
        fragment.itemTouchHelper.startDrag(holder);
        return true;
    }
}
