package com.android.launcher3;

import android.app.Activity;

import androidx.preference.Preference;

/**
 * Click handler of a locked Plus preference: offers Plus instead.
 */
public final class GetPlusClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public GetPlusClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LauncherUtilities.showGetPlusDialog(this.activity);
        // True marks the click as handled, so the preference's own click action doesn't run.
        return true;
    }
}
