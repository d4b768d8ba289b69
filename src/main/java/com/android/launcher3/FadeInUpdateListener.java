package com.android.launcher3;

/**
 * Sets the launcher's workspace alpha to the animated value of its fade-in.
 */
public final class FadeInUpdateListener extends FadeOutUpdateListener {
    /**
     * This is the same update as the fade-out; the animator's value range alone sets the
     * direction.
     */
    public FadeInUpdateListener(WorkspaceState state, Object launcher) {
        super(state, launcher);
    }
}
