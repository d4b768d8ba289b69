package com.android.launcher3;

import androidx.preference.Preference;

import projekt.launcher.fragments.layout.pages.InterfaceRecentsFragment;

/**
 * The recents blur switch: the strength slider is in the recents category only while blur is on.
 */
public final class BlurToggleListener implements Preference.OnPreferenceChangeListener {
    public final InterfaceRecentsFragment fragment;

    public BlurToggleListener(InterfaceRecentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Anything but Boolean.TRUE, including null, counts as off.
        if (Boolean.TRUE.equals(newValue)) {
            fragment.recentTasksCategory.addPreference(fragment.blurStrengthPreference);
        } else {
            fragment.recentTasksCategory.removePreference(fragment.blurStrengthPreference);
        }
        // True lets the switch keep its new value.
        return true;
    }
}
