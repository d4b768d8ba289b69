/*
 * Builds the debugging preference screen and gives each of its four entries a click handler. One
 * entry restarts the launcher. The other three share ResetClickListener and are told apart by an
 * action code of 0, 1 or 2. clearIconCache carries out action 1: it wipes the icon database while
 * holding the model's lock, then restarts the launcher.
 */
package projekt.launcher.fragments.advanced;

import android.os.Bundle;

import androidx.preference.Preference;

import com.android.launcher3.DatabaseHelper;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherUtilities;

import java.util.Objects;

import projekt.launcher.R;

public final class DebuggingFragment extends InsetPaddingFragment {

    public DebuggingFragment() {
        super(false, false, false, false, 15, null);
    }

    // Clears the icon cache database and restarts the launcher
    public static final void clearIconCache(DebuggingFragment fragment) {
        LauncherAppState appState = LauncherAppState.getInstance();
        // Without a launcher state there is no model to lock, so nothing is cleared and the
        // launcher is not restarted.
        if (appState == null) {
            return;
        }
        LauncherModel model = appState.model;
        // Holding the model's monitor keeps other code that synchronizes on the same model from
        // using the icon database while it is being cleared.
        synchronized (model) {
            DatabaseHelper.IconDatabase iconDatabase = model
                    .databaseHelper
                    .iconDatabase;
            iconDatabase.clearDatabase(iconDatabase.getWritableDatabase());
        }
        // The restart runs only after the lock has been released.
        LauncherUtilities.restartLauncher();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.debugging_preferences);

        Preference restartLauncher = findPreference("restart_launcher");
        // If the XML lacks this key, this fails at once with a NullPointerException instead of
        // failing later on the setter.
        Objects.requireNonNull(restartLauncher);
        restartLauncher.setOnPreferenceClickListener(RestartLauncherListener.INSTANCE);

        Preference resetConfig = findPreference("reset_configuration");
        Objects.requireNonNull(resetConfig);
        // These codes must match the switch in ResetClickListener: 0 resets the configuration, 1
        // clears the icon cache and 2 resets the home screen.
        resetConfig.setOnPreferenceClickListener(new ResetClickListener(0, this));

        Preference resetIconCache = findPreference("reset_icon_cache");
        Objects.requireNonNull(resetIconCache);
        resetIconCache.setOnPreferenceClickListener(new ResetClickListener(1, this));

        Preference resetHomescreen = findPreference("reset_homescreen");
        Objects.requireNonNull(resetHomescreen);
        resetHomescreen.setOnPreferenceClickListener(new ResetClickListener(2, this));
    }
}
