/*
 * A shared click handler that restarts the launcher and reports the click as handled.
 */
package projekt.launcher.fragments.advanced;

import androidx.preference.Preference;

import com.android.launcher3.LauncherUtilities;

public final class RestartLauncherListener
        implements Preference.OnPreferenceClickListener {
    /**
     * It holds no state, so this single instance can serve any preference.
     */
    public static final RestartLauncherListener INSTANCE = new RestartLauncherListener();

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherUtilities.restartLauncher();
        return true;
    }
}
