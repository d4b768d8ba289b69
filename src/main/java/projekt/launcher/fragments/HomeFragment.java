package projekt.launcher.fragments;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.android.launcher3.BuildInfo;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.GetPlusClickListener;

import projekt.launcher.R;

/**
 * The settings root page: the categories Theme, Layout, Behaviour, Integrations and Advanced, each
 * row opening its page through the nav graph's action of the same name.
 */
public final class HomeFragment extends InsetPaddingFragment {

    public HomeFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(R.xml.home_preferences);
        // Each key must exist in home_preferences.xml, and each action must start from the home
        // fragment in the nav graph.
        NavigateClickListener.bind(this, "home_iconography", R.id.action_homeFragment_to_iconographyFragment);
        NavigateClickListener.bind(this, "home_colors", R.id.action_homeFragment_to_colorFragment);
        NavigateClickListener.bind(this, "home_typography", R.id.action_homeFragment_to_typographyFragment);
        NavigateClickListener.bind(this, "home_grids", R.id.action_homeFragment_to_gridFragment);
        NavigateClickListener.bind(this, "home_interface", R.id.action_homeFragment_to_interfaceFragment);
        NavigateClickListener.bind(this, "home_widgets", R.id.action_homeFragment_to_widgetFragment);
        NavigateClickListener.bind(this, "home_animations", R.id.action_homeFragment_to_animationsFragment);
        NavigateClickListener.bind(this, "home_gestures", R.id.action_homeFragment_to_gesturesFragment);
        NavigateClickListener.bind(this, "home_integrations", R.id.action_homeFragment_to_integrationsFragment);
        NavigateClickListener.bind(this, "home_debugging", R.id.action_homeFragment_to_debuggingFragment);
        // Offered only while Plus is not bought.
        Preference getPlus = findPreference("home_get_plus");
        // Hidden only when the stored value equals this build's version code; versionCode must
        // parse as an int, or this throws NumberFormatException.
        getPlus.setVisible(LauncherUtilities.getAppIntValue() != Integer.parseInt(BuildInfo.versionCode));
        getPlus.setOnPreferenceClickListener(new GetPlusClickListener(requireActivity()));
    }

    /**
     * Opens the page of a row by a nav graph action.
     */
    public static final class NavigateClickListener implements Preference.OnPreferenceClickListener {
        public final InsetPaddingFragment fragment;
        public final int actionId;

        public NavigateClickListener(InsetPaddingFragment fragment, int actionId) {
            this.fragment = fragment;
            this.actionId = actionId;
        }

        public static void bind(InsetPaddingFragment fragment, String key, int actionId) {
            // findPreference returns null for a key not on this screen, so a renamed key throws
            // NullPointerException here.
            fragment.findPreference(key).setOnPreferenceClickListener(new NavigateClickListener(fragment, actionId));
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            NavHostFragment.findNavController(fragment).navigate(actionId);
            // True marks the click as handled, so the preference's own intent or fragment is not
            // also started.
            return true;
        }
    }
}
