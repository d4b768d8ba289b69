/*
 * Builds the search bar widget settings. The colored and monochrome G switches are kept exclusive:
 * each is disabled while the other is on, and a SwitchSyncListener on each re-applies this after
 * every click. The assistant entry opens the system voice input settings, and the new-style
 * entry's state depends on comparing an app value with the build version code.
 */
package projekt.launcher.fragments.layout.widgets;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import androidx.fragment.app.FragmentActivity;
import com.android.launcher3.InsetPaddingFragment;
import com.android.launcher3.LauncherUtilities;
import com.android.launcher3.BuildInfo;

import java.util.Objects;

import projekt.launcher.R;

public final class Qsb extends InsetPaddingFragment
{
    public Qsb()
    {
        super( false, false, false, false, 15, null );
    }

    @Override
    public void onCreatePreferences( Bundle bundle, String s )
    {
        addPreferencesFromResource( R.xml.widget_qsb_preferences );

        SwitchPreference colored_g = ( SwitchPreference ) findPreference( "pref_show_search_bar_colored_g" );
        Objects.requireNonNull( colored_g );
        SwitchPreference monochrome_g = ( SwitchPreference ) findPreference( "pref_show_search_bar_original_g" );
        Objects.requireNonNull( monochrome_g );

        // Set from the stored values first, so at most one switch can be turned on when the page
        // opens.
        colored_g.setEnabled( !monochrome_g.isChecked() );
        monochrome_g.setEnabled( !colored_g.isChecked() );
        // Clicking the colored switch enables or disables the monochrome one from the colored
        // switch's new checked state, and the next line does the reverse.
        colored_g.setOnPreferenceClickListener( new SwitchSyncListener( 0, monochrome_g, colored_g ) );
        monochrome_g.setOnPreferenceClickListener( new SwitchSyncListener( 1, colored_g, monochrome_g ) );

        Preference system_assistant = findPreference( "system_assistant_setting" );
        Objects.requireNonNull( system_assistant );
        system_assistant.setOnPreferenceClickListener( VoiceSettingsClickListener.INSTANCE );

        Preference new_google_search = findPreference( "qsb_new_style" );
        FragmentActivity activity = requireActivity();
        int qsbVersion = LauncherUtilities.getAppIntValue();
        // parseInt throws NumberFormatException if versionCode is not a decimal number.
        int licensed = Integer.parseInt( BuildInfo.versionCode );
        // The new-style preference is handled with true only when the two values are equal.
        LauncherUtilities.applyPreferenceState(
                activity,
                new_google_search,
                qsbVersion == licensed
        );
    }
}
