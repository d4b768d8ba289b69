package projekt.launcher.fragments.layout.widgets;

import kotlin.Pair;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.core.os.BundleKt;
import androidx.preference.Preference;


import projekt.launcher.App;

/**
 * Opens the system voice input settings and passes "default_assist" as the fragment argument key.
 */
public final class VoiceSettingsClickListener implements Preference.OnPreferenceClickListener
{
    public static final VoiceSettingsClickListener INSTANCE = new VoiceSettingsClickListener();

    @Override
    public final boolean onPreferenceClick( Preference preference )
    {
        Intent intent = new Intent( "android.settings.VOICE_INPUT_SETTINGS" );
        Pair[] pairArr = new Pair[1];
        pairArr[0] = new Pair( ":settings:fragment_args_key", "default_assist" );
        int i = 2 & 0;
        intent.putExtra( ":settings:show_fragment_args", BundleKt.bundleOf( pairArr ) );
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK. It is needed because the activity is started from
        // the application context, not from an activity.
        intent.setFlags( 0x10000000 );

        // If nothing handles the action, the click does nothing.
        try {
            App.instance.startActivity( intent );
        } catch ( ActivityNotFoundException ignored ) {
        }

        // True marks the click as handled.
        return true;
    }
}
