package com.android.launcher3;

import android.app.ProgressDialog;
import android.content.pm.LauncherActivityInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import java.util.List;

import projekt.launcher.App;
import projekt.launcher.fragments.layout.widgets.Smartspace;

/**
 * Loads the launchable apps off the main thread, then closes the progress dialog and offers them
 * as the app that calendar events open; the pick is stored as pref_calendar_app (package) and
 * pref_calendar_app_name (label, the summary).
 */
public final class CalendarAppChooserTask implements Runnable {
    public final Smartspace smartspace;
    public final ProgressDialog progressDialog;

    public CalendarAppChooserTask(Smartspace smartspace, ProgressDialog progressDialog) {
        this.smartspace = smartspace;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Listing packages runs here, off the main thread; only the dialog work below is posted to
        // it.
        final List<LauncherActivityInfo> apps =
                LauncherUtilities.getLauncherActivityListExcludingSelf(smartspace.requireContext());
        new Handler(Looper.getMainLooper()).post(() -> {
            progressDialog.dismiss();
            // The fragment may have been detached while the list loaded, and requireContext would
            // then throw.
            if (!smartspace.isAdded()) return;
            PackageListAdapter adapter = new PackageListAdapter(smartspace.requireContext(), apps,
                    "pref_calendar_app", true);
            new AlertDialogBuilder(smartspace.requireContext())
                    .setAdapter(adapter, (dialog, which) -> {
                        // Uses the position of the picked row in the adapter to index apps.
                        LauncherActivityInfo info = apps.get(which);
                        String label = info.getLabel().toString();
                        App.getLauncherPrefs().sharedPrefs.edit()
                                .putString("pref_calendar_app", info.getComponentName().getPackageName())
                                .putString("pref_calendar_app_name", label).apply();
                        // findPreference returns null when this screen has no preference with that
                        // key; the stored value changes either way.
                        Preference pref = smartspace.findPreference("pref_calendar_app");
                        if (pref != null) pref.setSummary(label);
                        dialog.dismiss();
                    })
                    .show();
        });
    }
}
