package com.android.launcher3;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import projekt.launcher.R;

/**
 * Navigation from the settings root page to the Integrations page, with its first_run argument
 * (what Safe Args generates for that action of the settings nav graph).
 */
public final class ActionHomeFragmentToIntegrationsFragment implements NavDirections {
    /**
     * Stays false unless setFirstRun is called before the action is navigated.
     */
    private boolean firstRun;

    public ActionHomeFragmentToIntegrationsFragment setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        return this;
    }

    @Override
    public int getActionId() {
        return R.id.action_homeFragment_to_integrationsFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle arguments = new Bundle();
        // The key must match the argument name in the nav graph, or the destination reads its
        // default instead.
        arguments.putBoolean("first_run", firstRun);
        return arguments;
    }
}
