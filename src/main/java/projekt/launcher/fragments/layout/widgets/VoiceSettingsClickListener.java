/*
 * Click listener that opens the system voice input settings, passing Settings fragment arguments
 * with "default_assist" as the key to show. A single shared instance is used.
 */
package projekt.launcher.fragments.layout.widgets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;


import projekt.launcher.App;

public final class VoiceSettingsClickListener implements Preference.OnPreferenceClickListener
{
    /**
     * The listener keeps no state, so one instance serves every preference.
     */
    public static final VoiceSettingsClickListener INSTANCE = new VoiceSettingsClickListener();

    @Override
    public final boolean onPreferenceClick( Preference preference )
    {
        Intent intent = new Intent( Settings.ACTION_VOICE_INPUT_SETTINGS );
        Bundle args = new Bundle();
        args.putString( ":settings:fragment_args_key", "default_assist" );
        intent.putExtra( ":settings:show_fragment_args", args );
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
        // the application context, not from an activity.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        // If no activity handles the action, the exception is swallowed and the click does
        // nothing.
        try {
            App.instance.startActivity( intent );
        } catch ( ActivityNotFoundException ignored ) {
        }

        // Returning true marks the click as handled.
        return true;
    }
}
