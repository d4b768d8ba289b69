/*
 * Deferred task that binds one shortcut into a deep-shortcut view inside a popup. It stores the
 * shortcut and its details on the view, applies the icon, and shows the long label only when it
 * fits the text width, otherwise the short label. It then routes clicks to a shared handler and
 * long-press and touch events to the popup.
 */
package com.android.launcher3;

import android.text.TextUtils;
import android.widget.TextView;

import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.launcher3.shortcuts.DeepShortcutView;

public final class ShortcutViewBinder implements Runnable {
    public final DeepShortcutView view;
    public final ShortcutInfo shortcutInfo;
    public final ShortcutDetails itemState;
    public final PopupContainerWithArrow popup;

    public ShortcutViewBinder(DeepShortcutView deepShortcutView, ShortcutInfo shortcutInfo, ShortcutDetails itemData, PopupContainerWithArrow popup) {
        this.view = deepShortcutView;
        this.shortcutInfo = shortcutInfo;
        this.itemState = itemData;
        this.popup = popup;
    }

    @Override
    public final void run() {
        DeepShortcutView view = this.view;
        ShortcutInfo shortcutInfo = this.shortcutInfo;
        ShortcutDetails itemState = this.itemState;
        PopupContainerWithArrow popup = this.popup;
        // detail must be set before the label lookup below, because both labels are read through
        // view.detail.
        view.info = shortcutInfo;
        view.detail = itemState;
        view.bubbleText.applyFromShortcutInfo(shortcutInfo, false);
        // The icon drawable is read after applyFromShortcutInfo has run, so this call must stay
        // after that one.
        view.iconView.setBackground(view.bubbleText.icon);
        CharSequence longLabel = view.detail.shortcutInfo.getLongLabel();
        // The usable text width is the view width minus its total left and right padding. Before
        // layout the view width may still be 0, which makes the long label too wide.
        int width = (view.bubbleText.getWidth() - view.bubbleText.getTotalPaddingLeft()) - view.bubbleText.getTotalPaddingRight();
        // The long label is chosen only when it is non-empty and its measured width is no more
        // than the usable width. With 200 px usable and a 240 px measured label, the short label
        // is shown instead.
        boolean fitsLongLabel = !TextUtils.isEmpty(longLabel) && ((float) width) >= view.bubbleText.getPaint().measureText(longLabel.toString());
        TextView textView = view.bubbleText;
        if (!fitsLongLabel) {
            longLabel = view.detail.getShortLabel();
        }
        textView.setText(longLabel);
        TextView labelView = view.bubbleText;
        // Clicks go to the single shared handler instance. Long-presses and touches go to the
        // popup, which is both the long-click and the touch listener.
        labelView.setOnClickListener(ShortcutClickHandler.INSTANCE);
        view.bubbleText.setOnLongClickListener(popup);
        view.bubbleText.setOnTouchListener(popup);
    }
}
