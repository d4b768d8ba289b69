package projekt.launcher.fragments.layout.widgets;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

/**
 * A click listener which synchronizes the enabled state between source and target preferences.
 * When the source preference is clicked, the target preference is enabled or disabled based on the source preference's state.
 * <p>
 * This is made by wrapping two different click listeners into one.
 */

public final class SwitchSyncListener implements Preference.OnPreferenceClickListener
{
    /**
     * Only 0 and 1 are valid, and both apply the same rule. Any other value makes every click
     * throw a NullPointerException.
     */
    public final int index;
    /**
     * Typed as Object and cast on each click. A non-SwitchPreference argument fails with
     * ClassCastException at click time, not at construction.
     */
    public final Object targetPreference;
    public final Object sourcePreference;

    public SwitchSyncListener( int i, Object obj, Object obj2 )
    {
        index = i;
        targetPreference = obj;
        sourcePreference = obj2;
    }

    @Override
    public final boolean onPreferenceClick( Preference preference )
    {
        switch ( index ) {
            case 0: {
                ( ( SwitchPreference ) targetPreference ).setEnabled( !( ( SwitchPreference ) sourcePreference ).isChecked() );
                return true;
            }
            case 1: {
                ( ( SwitchPreference ) targetPreference ).setEnabled( !( ( SwitchPreference ) sourcePreference ).isChecked() );
                return true;
            }
            default:
                throw null;
        }
    }
}
