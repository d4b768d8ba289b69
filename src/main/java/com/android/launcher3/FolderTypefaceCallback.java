/*
 * Applies a loaded typeface to a folder's title view once the font manager reports it, using the
 * folder given at construction.
 */
package com.android.launcher3;

import android.graphics.Typeface;

import com.android.launcher3.folder.Folder;

public final class FolderTypefaceCallback implements FontManager.TypefaceCallback {
    public final Folder folder;

    public FolderTypefaceCallback(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void onTypefaceLoaded(Typeface typeface) {
        this.folder.titleView.setTypeface(typeface);
    }
}
