/*
 * Makes a folder view visible, together with its name label if that child exists; it is a
 * Runnable, so it can be posted to run later.
 */
package com.android.launcher3;

import android.view.View;

import projekt.launcher.R;

public final class FolderNameShower implements Runnable {
    public final View view;

    public FolderNameShower(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The view is shown before its name label.
        view.setVisibility(View.VISIBLE);
        View folderName = view.findViewById(R.id.folder_icon_name);
        // The label is optional; views without a folder_icon_name child only get their own
        // visibility changed.
        if (folderName != null) {
            folderName.setVisibility(View.VISIBLE);
        }
    }
}
