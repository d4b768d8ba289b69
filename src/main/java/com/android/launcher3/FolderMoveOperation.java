/*
 * Accessibility move handling for one page of a folder. Positions passed in are local to the
 * CellLayout page given to the constructor, and they are turned into folder-wide positions by
 * adding pageStartIndex.
 */
package com.android.launcher3;

import com.android.launcher3.folder.FolderPagedView;

import projekt.launcher.R;

public class FolderMoveOperation extends CellAccessibilityDelegate {
    public final FolderPagedView folderPagedView;
    public final int pageStartIndex;

    public FolderMoveOperation(CellLayout cellLayout) {
        super(cellLayout);
        this.folderPagedView = (FolderPagedView) cellLayout.getParent();
        // The number of cells on earlier pages. For example, the third page (index 2) of a 4 by 4
        // grid starts at 2 * 4 * 4 = 32.
        this.pageStartIndex = this.folderPagedView.indexOfChild(cellLayout) * cellLayout.countX * cellLayout.countY;
    }

    @Override
    public String getMovedMessage(int i) {
        return context.getString(R.string.item_moved);
    }

    @Override
    public int clampPosition(int i) {
        // Caps the local position at the last item in the folder. With 35 items and a page start
        // of 32, the highest allowed position is 35 - 32 - 1 = 2.
        return Math.min(i, this.folderPagedView.itemCount - this.pageStartIndex - 1);
    }

    @Override
    public String getPositionDescription(int i) {
        // Turns the local position into a 1-based folder-wide number. Local 2 on a page starting
        // at 32 is shown as 35.
        return context.getString(R.string.move_to_position, Integer.valueOf((i + this.pageStartIndex) + 1));
    }
}
