/*
 * Workspace item filter that visits items and acts only on those in selectedItems. Shortcut icons
 * among them have their highlight cleared, and widget host views among them are reset.
 */
package com.android.launcher3;

import android.view.View;

import java.util.HashSet;

public class SelectedItemsFilter implements Workspace.ItemViewFilter {

    public final HashSet selectedItems;

    public SelectedItemsFilter(Workspace workspace, HashSet selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public boolean accept(final ItemInfo info, final View view) {
        if (info instanceof ShortcutInfo && view instanceof BubbleTextView && selectedItems.contains(info)) {
            ((BubbleTextView) view).setHighlighted(false);
        } else if (view instanceof LauncherAppWidgetHostView && info instanceof LauncherWidgetInfo && selectedItems.contains(info)) {
            ((LauncherAppWidgetHostView)view).reset();
        }
        // Returns false for every item, so the resets above are its only effect.
        return false;
    }
}
