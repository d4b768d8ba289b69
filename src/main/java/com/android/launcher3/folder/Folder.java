package com.android.launcher3.folder;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.AlphabeticalComparator;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.FolderNameShower;
import com.android.launcher3.FolderTypefaceCallback;
import com.android.launcher3.FontManager;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

/**
 * An open folder over the launcher: its title in the custom font and its apps in alphabetical
 * order. A tap beside the apps closes it, and its icon shows again.
 */
public class Folder extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every folder shares this one rect.
     */
    public static final Rect sTempRect = new Rect();

    public TextView titleView;
    private ViewGroup content;
    private FolderIcon folderIcon;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.folder_name);
        content = findViewById(R.id.folder_content);
        setOnClickListener(this);
        // The callback gets this folder.
        FontManager.loadPrimaryFont(new FolderTypefaceCallback(this));
    }

    /**
     * Opens the folder of an icon over the launcher; the icon hides while it is open.
     */
    public static Folder open(FolderIcon icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // Inflated with the drag layer as parent for its layout params, but added to it only after
        // its apps are filled in.
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, launcher.getDragLayer(), false);
        folder.folderIcon = icon;
        FolderInfo info = (FolderInfo) icon.getTag();
        folder.titleView.setText(info.title);
        List<View> items = new ArrayList<>();
        for (ShortcutInfo shortcut : info.contents) {
            // Each app shows the title that the drawer gives it; an app that is gone shows none.
            LauncherActivityInfo app = LauncherAppsCompat.getInstance(launcher).resolveActivity(shortcut.getIntent(), shortcut.user);
            // The title is set on the shortcut itself, so it stays after the folder closes.
            shortcut.title = app == null ? "" : LauncherAppState.getInstance(launcher).model.getTitle(app);
            BubbleTextView item = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.all_apps_icon, folder.content, false);
            item.isFolderPreview = true;
            item.applyLauncherItem(shortcut);
            items.add(item);
        }
        // Sorted after the titles are set, so the order follows the titles shown.
        items.sort(AlphabeticalComparator.INSTANCE);
        for (View item : items) {
            folder.content.addView(item);
        }
        // INVISIBLE keeps the icon's space in its layout while the folder is open.
        icon.setVisibility(INVISIBLE);
        launcher.getDragLayer().addView(folder);
        return folder;
    }

    /**
     * Closes the folder; its icon and name show again.
     */
    @Override
    public void onClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
        // Posted so that it runs after this removal.
        folderIcon.post(new FolderNameShower(folderIcon));
    }
}
