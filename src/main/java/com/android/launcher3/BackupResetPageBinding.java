package com.android.launcher3;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import me.weltavik.floatingactionbutton.FloatingActionMenu;
import projekt.launcher.R;

/**
 * View binding of backup_reset_page.xml: the backup list and the button menu.
 */
public final class BackupResetPageBinding {
    public final FrameLayout root;
    public final RecyclerView backupList;
    public final FloatingActionMenu menu;
    public final View fabCreate;
    public final View fabImport;
    public final View fabImportLayout;

    private BackupResetPageBinding(FrameLayout root) {
        this.root = root;
        // findViewById gives null for an id missing from the layout, and the fields are not
        // checked.
        backupList = root.findViewById(R.id.backup_list);
        menu = root.findViewById(R.id.menu);
        fabCreate = root.findViewById(R.id.fab_create);
        fabImport = root.findViewById(R.id.fab_import);
        fabImportLayout = root.findViewById(R.id.fab_import_layout);
    }

    public static BackupResetPageBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so root's layout params from the XML are dropped until the
        // caller adds it to a container.
        return new BackupResetPageBinding((FrameLayout) inflater.inflate(R.layout.backup_reset_page, null, false));
    }
}
