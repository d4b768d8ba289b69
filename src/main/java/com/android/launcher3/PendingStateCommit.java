/*
 * Copies a StateHolder's pendingState into its state field each time it runs, leaving the pending
 * value in place.
 */
package com.android.launcher3;

public final class PendingStateCommit implements Runnable {
    public final StateHolder state;

    public PendingStateCommit(StateHolder holder) {
        state = holder;
    }

    @Override
    public final void run() {
        state.state = state.pendingState;
    }
}
