package com.android.launcher3;

import android.view.View;
import android.widget.EditText;

import projekt.launcher.R;
import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;

/**
 * The "new folder" button: asks for the folder's name, then opens the app picker for it.
 */
public final class CreateFolderClickListener implements View.OnClickListener {
    public final DrawerFolderFragment fragment;

    public CreateFolderClickListener(DrawerFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // There is no parent here because the dialog supplies one, so attach must stay false.
        final View view = fragment.getLayoutInflater().inflate(R.layout.create_folder_dialog, null, false);
        final EditText edit = view.findViewById(R.id.edit);
        new AlertDialogBuilder(fragment.requireContext())
                .setView(view)
                .setTitle(R.string.pages_drawer_folders_add)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    DrawerFolderInfo folder = new DrawerFolderInfo();
                    // The name is taken as typed, and an empty name is not rejected here.
                    folder.title = edit.getText().toString();
                    // The folder is made only after OK; cancelling leaves nothing behind.
                    FolderClickListener.openAppPicker(fragment, folder);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
