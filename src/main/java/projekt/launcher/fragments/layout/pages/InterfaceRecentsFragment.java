package projekt.launcher.fragments.layout.pages;

import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.BlurToggleListener;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.ScreenUtils;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.preferences.SeekBarPreference;

/**
 * Settings fragment for showing Interface settings.
 */
public class InterfaceRecentsFragment extends InsetPaddingFragment
{
    public PreferenceCategory recentTasksCategory;
    public SeekBarPreference blurStrengthPreference;
    public SwitchPreference blurPreference;

    /**
     * Rechecked on each resume, not only at creation, so the switch matches the current blur state
     * whenever the screen is shown again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Enable or disable blur switch depending on whether blur is disabled
        blurPreference.setEnabled( !ScreenUtils.isBlurDisabled( requireContext() ) );
    }

    @Override
    public void onCreatePreferences( Bundle bundle, String str )
    {
        addPreferencesFromResource( R.xml.interface_recents_prefs );
        recentTasksCategory = findPreference( "pc_recent_tasks" );

        blurStrengthPreference = findPreference( "pref_enable_overview_blur_strength" );
        // 50 is used until a strength has been saved.
        int savedBlurStrength = App.getPreferences().getInt( "pref_enable_overview_blur_strength", 50 );
        blurStrengthPreference.setValue( savedBlurStrength);

        blurPreference = findPreference( "pref_enable_overview_blur" );
        // Enable or disable blur switch depending on whether blur is disabled
        blurPreference.setEnabled( !ScreenUtils.isBlurDisabled( requireContext() ) );
        blurPreference.setOnPreferenceChangeListener( new BlurToggleListener( this ) );

        // Show the blur strength seekbar only while the blur switch is enabled and on
        if ( blurPreference.isEnabled() && blurPreference.isChecked() ) {
            // The seekbar is added to or removed from the category rather than hidden. It is
            // present only while the blur switch is both enabled and checked.
            recentTasksCategory.addPreference( blurStrengthPreference );
        } else {
            recentTasksCategory.removePreference( blurStrengthPreference );
        }

        // If device supports blur then don't toggle it
        if ( !ScreenUtils.isBlurSupported() ) {
            // Without blur support the stored switch value is forced off. This is separate from
            // the enabled state set above.
            blurPreference.setChecked( false );
        }
    }
}
