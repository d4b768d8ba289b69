package com.android.launcher3.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.PopupItem;

import java.util.List;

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
        ViewGroup dragLayer = (ViewGroup) launcher.getDragLayer();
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
        params.leftMargin = position[0];
        params.topMargin = position[1] + anchor.getHeight();
        ((ViewGroup) launcher.getDragLayer()).addView(this, params);
    }

    public void close() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
