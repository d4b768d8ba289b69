/*
 * Handles clicks on the three reset entries of the debugging screen, using an action code fixed
 * when the listener is built. Codes 0 and 2 first ask for confirmation in a dialog. Its neutral
 * button runs the reset and its negative button cancels. Code 1 clears the icon cache at once
 * through DebuggingFragment, with no dialog.
 */
package projekt.launcher.fragments.advanced;

import androidx.preference.Preference;

import com.android.launcher3.AlertDialogBuilder;
import com.android.launcher3.CancelOnClickListener;
import com.android.launcher3.ConfigResetListener;
import com.android.launcher3.HomescreenResetListener;
import com.android.launcher3.LauncherAppState;

import projekt.launcher.R;

public final class ResetClickListener
        implements Preference.OnPreferenceClickListener {
    /**
     * The action code is 0, 1 or 2, as set up by DebuggingFragment; any other value makes a click
     * throw.
     */
    private final int action;
    private final DebuggingFragment fragment;

    public ResetClickListener(int action, DebuggingFragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // 0: reset configuration, 1: clear icon cache, 2: reset home screen
        switch (action) {
            case 0:
                AlertDialogBuilder builder1 = new AlertDialogBuilder(
                        fragment.getContext());
                builder1.setMessageChained(R.string.configuration_reset_confirmation);
                builder1.setNeutralButtonWithListener(R.string.reset_confirmation_positive,
                        new ConfigResetListener(fragment));
                builder1.setNegativeButtonChained(android.R.string.cancel,
                        CancelOnClickListener.INSTANCE);
                builder1.show();
                break;
            // No confirmation step here: clearing the icon cache also restarts the launcher right
            // away.
            case 1:
                DebuggingFragment.clearIconCache(fragment);
                break;
            case 2:
                LauncherAppState appState = LauncherAppState.getInstance();

                // With no launcher state, no dialog is shown, yet the click is still reported as
                // handled below.
                if (appState != null) {
                    AlertDialogBuilder builder2 = new AlertDialogBuilder(
                            fragment.getContext());
                    builder2.setMessageChained(R.string.homescreen_reset_confirmation);
                    builder2.setNeutralButtonWithListener(R.string.reset_confirmation_positive,
                            new HomescreenResetListener(appState));
                    builder2.setNegativeButtonChained(android.R.string.cancel,
                            CancelOnClickListener.INSTANCE);
                    builder2.show();
                }
                break;
            default:
                // Throwing null raises a NullPointerException for an unknown action code.
                throw null;
        }

        // Returning true tells the preference framework the click was consumed.
        return true;
    }
}
