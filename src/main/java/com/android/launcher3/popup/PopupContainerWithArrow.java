package com.android.launcher3.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.DropTargetAction;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.PopupItem;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;
import projekt.launcher.views.EditBottomSheet;

/**
 * A popup of rows under the view it was opened from; a tap on a row runs it and closes the popup.
 */
public class PopupContainerWithArrow extends LinearLayout {

    public PopupContainerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The popup open in the launcher, or null.
     */
    public static PopupContainerWithArrow getOpenPopup(Launcher launcher) {
        ViewGroup dragLayer = launcher.getDragLayer();
        // Only the drag layer's direct children are searched, and the first popup found is
        // returned.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof PopupContainerWithArrow) {
                return (PopupContainerWithArrow) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    public void show(View anchor, List<String> shortcutIds, List<String> notificationKeys, List<PopupItem> items,
                     boolean animate) {
        Launcher launcher = Launcher.getLauncher(getContext());
        for (PopupItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.labelRes);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            // The popup is removed before the item runs, so whatever the item opens does not
            // appear under a popup that is still showing.
            row.setOnClickListener(v -> {
                close();
                item.onClick(launcher);
            });
            addView(row);
        }
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window coordinates are used as margins as they are, so the popup lines up with the
        // anchor only when the drag layer starts at the window's top-left.
        params.leftMargin = position[0];
        // The popup sits just under the anchor; an anchor at y 400 with height 120 gives a top
        // margin of 520.
        params.topMargin = position[1] + anchor.getHeight();
        launcher.getDragLayer().addView(this, params);
    }

    /**
     * The system shortcuts of an item's popup; each is offered when its own condition holds.
     */
    public static final DropTargetAction[] SYSTEM_SHORTCUTS = {new DropTargetAction.InstallDropTarget(),
            new DropTargetAction.AppInfoDropTarget(), new DropTargetAction.WidgetDropTarget()};

    /**
     * A long press on an item: opens its popup with the system shortcuts and the edit sheet. An
     * already open popup is left as it is.
     */
    public static boolean showForIcon(View icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // Only one popup at a time: a second long press returns false and opens nothing.
        if (getOpenPopup(launcher) != null) {
            return false;
        }
        // The icon's tag must be an ItemInfo, or the cast throws.
        ItemInfo info = (ItemInfo) icon.getTag();
        List<PopupItem> items = new ArrayList<>();
        // Rows keep the order of SYSTEM_SHORTCUTS; a null listener means the shortcut does not
        // apply to this item, so it gets no row.
        for (DropTargetAction<Launcher> shortcut : SYSTEM_SHORTCUTS) {
            View.OnClickListener listener = shortcut.getOnClickListener(launcher, info);
            if (listener != null) {
                items.add(new PopupItem(shortcut.labelResId, shortcut.iconResId) {
                    @Override
                    public void onClick(Launcher launcher) {
                        listener.onClick(icon);
                    }
                });
            }
        }
        // The edit row is always offered, and always last.
        items.add(new PopupItem(R.string.edit_drop_target_label, R.drawable.ic_edit_no_shadow) {
            @Override
            public void onClick(Launcher launcher) {
                ((EditBottomSheet) LayoutInflater.from(launcher).inflate(R.layout.edit_bottom_sheet,
                        launcher.getDragLayer(), false)).populateAndShow(info);
            }
        });
        ((PopupContainerWithArrow) LayoutInflater.from(launcher).inflate(R.layout.popup_container,
                launcher.getDragLayer(), false)).show(icon, new ArrayList<>(), new ArrayList<>(), items, true);
        return true;
    }

    /**
     * Must only run while attached; a detached popup has no parent to remove it from.
     */
    public void close() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
