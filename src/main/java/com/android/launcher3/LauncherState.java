package com.android.launcher3;

/**
 * The launcher's states: the home screen, the open drawer, and a state without blur layers.
 */
public enum LauncherState {
    /**
     * currentState starts at NORMAL; in goToState only ALL_APPS opens the drawer.
     */
    NORMAL,
    ALL_APPS,
    SCRIMLESS_STATE
}
