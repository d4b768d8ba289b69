package com.android.launcher3;

import androidx.preference.Preference;

/**
 * Change handler of a locked Plus preference: every change is refused.
 */
public enum PreferenceState implements Preference.OnPreferenceChangeListener {
    DEFAULT;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false refuses the new value, so nothing is stored and the preference keeps its
        // old state.
        return false;
    }
}
