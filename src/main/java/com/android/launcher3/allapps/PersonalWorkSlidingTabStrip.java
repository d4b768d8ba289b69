package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherUtilities;

import java.util.List;
import java.util.function.IntConsumer;

import projekt.launcher.R;

/**
 * The drawer's tab strip: all apps, then the tabs of the Drawer tabs page.
 */
public class PersonalWorkSlidingTabStrip extends LinearLayout {

    public PersonalWorkSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number of tabs: all apps and each stored tab.
     */
    public static int getTabCount() {
        // Reads the stored tabs anew at each call.
        return LauncherUtilities.getDrawerTabs().size() + 1;
    }

    /**
     * Shows a tab for each title; a tap on one hands its index on.
     */
    public void setTabs(List<CharSequence> titles, IntConsumer onSelect) {
        // Earlier tabs are removed so that repeated calls don't add duplicates.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.all_apps_tab, this, false);
            tab.setText(titles.get(i));
            // Each listener captures its own copy of the index.
            int index = i;
            tab.setOnClickListener(v -> onSelect.accept(index));
            addView(tab);
        }
    }

    /**
     * An index with no tab leaves every tab unselected.
     */
    public void setSelectedTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
