package com.android.launcher3;

/**
 * Holds the launcher's current state and moves the drawer to match a new one.
 */
public class LauncherStateManager {
    private final Launcher launcher;
    public LauncherState currentState = LauncherState.NORMAL;

    public LauncherStateManager(Launcher launcher) {
        this.launcher = launcher;
    }

    public void goToState(LauncherState state) {
        currentState = state;
        // Before the drawer view is found, the state is still recorded.
        if (launcher.appsView != null) {
            // Progress 0 is the drawer fully open and 1 fully closed; every state but ALL_APPS
            // closes it.
            launcher.appsView.transitionController.setProgress(state == LauncherState.ALL_APPS ? 0F : 1F);
        }
    }

    /**
     * The app model that the launcher shows.
     */
    public LauncherModel getModel() {
        return LauncherAppState.getInstance(launcher).model;
    }

    /**
     * Goes to the state, then runs the callback; the change is not animated here.
     */
    public void goToStateWithCallback(LauncherState state, boolean animated, Runnable callback) {
        // The callback runs at once, as goToState does not animate.
        goToState(state);
        callback.run();
    }
}
