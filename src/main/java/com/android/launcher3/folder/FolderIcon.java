package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A folder's icon with its name below; while temporary it is drawn for a capture only.
 */
public class FolderIcon extends FrameLayout {
    public View mFolderName;
    public boolean isTemporary;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
