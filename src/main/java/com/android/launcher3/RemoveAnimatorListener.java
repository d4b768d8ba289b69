/*
 * Completes a RecyclerView item's removal animation for RecyclerItemAnimator: at the end it resets
 * the view and reports the holder as finished.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final RecyclerItemAnimator adapter;
    public final RecyclerView.ViewHolder holder;
    public final ViewPropertyAnimator animator;
    public final View itemView;

    public RemoveAnimatorListener(RecyclerItemAnimator adapter,
                                  RecyclerView.ViewHolder holder,
                                  ViewPropertyAnimator animator, View itemView) {
        this.adapter = adapter;
        this.holder = holder;
        this.animator = animator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Only checks adapter, throwing NullPointerException when it is null.
        Objects.requireNonNull(adapter);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The ViewPropertyAnimator belongs to the view and is reused, so without clearing, this
        // callback would also fire for later animations on it.
        this.animator.setListener(null);
        // Alpha goes back to 1 because recycled views keep their properties when reused.
        itemView.setAlpha(1);
        adapter.dispatchRemoveFinished(holder);
        // The holder leaves removeAnimations before dispatchFinishedWhenDone runs, so that call no
        // longer sees it.
        adapter.removeAnimations.remove(holder);
        adapter.dispatchFinishedWhenDone();
    }
}
