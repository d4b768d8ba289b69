package com.android.launcher3;

import android.graphics.Rect;
import android.view.View;

import com.android.launcher3.dragndrop.DragLayer;

import java.util.List;

import projekt.launcher.R;

public final class FolderNameShower implements Runnable {
    public final View view;

    public FolderNameShower(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        // Read but not used by this runnable.
        List<Rect> list = DragLayer.EXCLUSION_RECTS;
        // Zero is View.VISIBLE, so the view is shown before its name label.
        view.setVisibility(0);
        View folderName = view.findViewById(R.id.folder_icon_name);
        // The name label is optional in the layout; when missing only the outer view is shown.
        if (folderName != null) {
            folderName.setVisibility(0);
        }
    }
}
