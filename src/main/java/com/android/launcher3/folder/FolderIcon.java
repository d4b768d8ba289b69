package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.FolderInfo;
import com.android.launcher3.FolderShadow;
import com.android.launcher3.Launcher;
import com.android.launcher3.ShortcutClickHandler;

import projekt.launcher.R;

/**
 * A folder's icon with its name below; while temporary it is drawn for a capture only.
 */
public class FolderIcon extends FrameLayout {
    public View mFolderName;
    public boolean isTemporary;

    /**
     * The folder's background in the folder colour of the Colours page.
     */
    public final FolderShadow shadow = new FolderShadow();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the no-draw flag so the view's own drawing pass runs.
        setWillNotDraw(false);
    }

    /**
     * Shows a folder with its name; a tap opens it.
     */
    public void bind(FolderInfo info) {
        setTag(info);
        // Looked up on each bind, so bind must run after the layout is inflated; the view must be
        // a TextView or the cast below throws.
        mFolderName = findViewById(R.id.folder_icon_name);
        ((TextView) mFolderName).setText(info.title);
        setOnClickListener(ShortcutClickHandler.INSTANCE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shadow is attached only when the bounds change; right - left is the icon's width,
        // e.g. left 100 and right 300 give 200.
        if (changed) {
            shadow.attach(Launcher.getLauncher(getContext()), this, findViewById(R.id.folder_icon_preview), right - left, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow is drawn first so the preview and the name paint over it.
        shadow.draw(canvas);
        super.dispatchDraw(canvas);
    }
}
