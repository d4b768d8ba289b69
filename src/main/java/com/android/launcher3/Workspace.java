package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.launcher3.views.OptionsPopupView;

/**
 * The home screen: its pages are {@link CellLayout}s, of which the current one is shown.
 */
public class Workspace extends FrameLayout {
    /**
     * The workspace opens on this page, and resetToDefaultPage returns to it.
     */
    public static final int DEFAULT_PAGE = 0;

    /**
     * True while the workspace moves between states.
     */
    public boolean isInTransition;

    /**
     * Holds the overlay client's screen callbacks, through which the feed page is reached.
     */
    public final CallbacksHolder callbacksHolder = new CallbacksHolder();

    /**
     * False while the pages' contents are hidden by the hide-content action.
     */
    public boolean contentsVisible = true;

    /**
     * What the edit options were asked for: the icon packs or the page editing.
     */
    public boolean iconPackRequested;
    /**
     * Both are false until an edit option is asked for.
     */
    public boolean pageEditingRequested;

    private int currentPage = DEFAULT_PAGE;

    private final WorkspaceGestures gestures;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new WorkspaceGestures(context);
    }

    /**
     * Every touch on the home screen, on its items too, is also read for the stored gestures.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result of super is dropped and true is returned, so the later events of every touch
        // keep arriving here even when no child takes them. Gestures see each event after the
        // children do.
        super.dispatchTouchEvent(ev);
        gestures.onTouchEvent(ev);
        return true;
    }

    /**
     * Taps reach the items while the workspace is not moving between states.
     */
    public boolean canInteract() {
        return !isInTransition;
    }

    /**
     * A tap on an empty cell closes the open popup.
     */
    public void handleEmptyCellClick() {
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpenPopup(Launcher.getLauncher(getContext()));
        if (popup != null) {
            popup.close();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page at the index and hides the others.
     */
    public void setCurrentPage(int page) {
        // The index is stored even when no child has it. Every page is then hidden.
        currentPage = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The page at the index; missing pages up to it are added.
     */
    public CellLayout getPage(int index) {
        // Missing pages are added up to the index. Asking for page 3 of a one-page workspace adds
        // pages 1, 2 and 3.
        while (getChildCount() <= index) {
            addView(new CellLayout(getContext(), null));
        }
        // New pages are added visible. Reapplying the current page hides them again.
        setCurrentPage(currentPage);
        return (CellLayout) getChildAt(index);
    }

    public void resetToDefaultPage() {
        setCurrentPage(DEFAULT_PAGE);
    }

    /**
     * Shows the home screen's options in the middle of the workspace.
     */
    public void showEditOptions() {
        // The options show at the centre: for a 1080 by 1920 workspace, that is 540, 960.
        OptionsPopupView.showDefaultOptions(Launcher.getLauncher(getContext()),
                getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * Visits a workspace item with its view.
     */
    public interface ItemViewFilter {
        boolean accept(ItemInfo info, View view);
    }

    public static final class CallbacksHolder {
        /**
         * Untyped, and null until the overlay client sets it.
         */
        public Object callbacks;
    }
}
