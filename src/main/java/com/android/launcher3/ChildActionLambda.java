/*
 * One-argument Kotlin function that handles a click on a child view of a RecyclerView item. It
 * finds the holder's position when the click happens, opens a ClickEvent for the stored action at
 * that position, and hands the event, position and clicked view to the ChildClickHandler.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ChildActionLambda extends Lambda implements ValueFunction {
    public final ChildClickHandler container;
    public final RecyclerView.ViewHolder holder;
    public final ClickAction action;

    public ChildActionLambda(ClickAction action, RecyclerView.ViewHolder holder, ChildClickHandler container) {
        // Arity 1: the function takes the clicked child view as its single argument.
        super(1);
        this.action = action;
        this.holder = holder;
        this.container = container;
    }

    @Override
    public Object invoke(Object child) {
        View view = (View) child;
        Intrinsics.checkParameterIsNotNull(view, "child");
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "viewHolder.itemView");
        // The position is read on each click rather than captured at construction, so it follows
        // the item if it has moved since binding.
        int adapterPosition = ParcelUtils.findHolder(itemView).getPosition();
        ClickEvent event = ParcelUtils.openEvent(this.action, adapterPosition);
        try {
            this.container.onChildClick(event, adapterPosition, view);
        } catch (Throwable error) {
            // The event is closed on both paths: with the thrown error before that error is
            // rethrown, or with null after a normal return.
            try {
                throw error;
            } finally {
                CloseableUtilsKt.closeFinally(event, error);
            }
        }
        CloseableUtilsKt.closeFinally(event, (Throwable) null);
        return Unit.INSTANCE;
    }
}
