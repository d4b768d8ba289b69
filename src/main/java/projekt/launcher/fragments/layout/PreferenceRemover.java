package projekt.launcher.fragments.layout;

import androidx.preference.Preference;

/**
 * Takes a preference off the screen it was inflated into.
 */
public final class PreferenceRemover {
    public static void removePreference(Preference preference) {
        // The preference must still be attached; a detached one has a null parent, and this
        // throws.
        preference.getParent().removePreference(preference);
    }
}
