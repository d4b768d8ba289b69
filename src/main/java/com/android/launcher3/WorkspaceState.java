package com.android.launcher3;

import android.view.View;

import projekt.launcher.ProjektLauncher;

/**
 * The workspace of the running launcher, for its fade animations.
 */
public final class WorkspaceState {
    /**
     * Holds the state of the last launcher asked for.
     */
    private static WorkspaceState instance;

    public final ProjektLauncher launcher;
    public final View workspace;

    private WorkspaceState(ProjektLauncher launcher) {
        this.launcher = launcher;
        this.workspace = launcher.findViewById(R.id.workspace);
    }

    /**
     * One state per launcher: a new launcher gets a new state.
     */
    public static WorkspaceState getInstance(ProjektLauncher launcher) {
        // Compared by identity, so a recreated launcher never gets the previous launcher's
        // workspace view.
        if (instance == null || instance.launcher != launcher) {
            instance = new WorkspaceState(launcher);
        }
        return instance;
    }

    /**
     * Only a workspace that is on screen is animated.
     */
    public boolean shouldAnimate() {
        // The workspace view may be missing from the layout, which reads as not animating.
        return workspace != null && workspace.isAttachedToWindow() && workspace.isShown();
    }
}
