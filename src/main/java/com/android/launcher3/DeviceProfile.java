package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

/**
 * The launcher's measurements for the current configuration.
 */
public class DeviceProfile {
    private final boolean isTablet;
    private final boolean isLandscape;
    public final int hotseatBarSize;
    public final Rect hotseatPadding = new Rect();
    public final BarSpec searchBarSpec;
    public final int widthPx;
    public final int heightPx;
    public final int iconSize;
    public final int iconPadding;
    public final int drawerCellHeight;
    /**
     * How far below its cell's top a folder's background starts: where an icon starts.
     */
    public final int folderIconOffsetY;

    /**
     * The size of a search bar.
     */
    public static final class BarSpec {
        public final int height;

        public BarSpec(int height) {
            this.height = height;
        }
    }

    public DeviceProfile(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // 600 dp is Android's usual tablet threshold (sw600dp).
        isTablet = config.smallestScreenWidthDp >= 600;
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Read once; after a configuration change a new profile is needed.
        widthPx = context.getResources().getDisplayMetrics().widthPixels;
        heightPx = context.getResources().getDisplayMetrics().heightPixels;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.default_icon_size);
        iconPadding = context.getResources().getDimensionPixelSize(R.dimen.default_icon_padding);
        drawerCellHeight = context.getResources().getDimensionPixelSize(R.dimen.drawer_cell_height);
        // A folder's background starts where its icon does, one icon padding below the cell's top.
        folderIconOffsetY = iconPadding;
        hotseatBarSize = context.getResources().getDimensionPixelSize(R.dimen.hotseat_bar_size);
        searchBarSpec = new BarSpec(context.getResources().getDimensionPixelSize(R.dimen.all_apps_search_bar_height));
        // In the vertical bar layout the dock stands at the right edge.
        if (isVerticalBarLayout()) {
            hotseatPadding.right = hotseatBarSize;
        }
    }

    /**
     * True on a phone in landscape, where the dock is a bar at the side.
     */
    public boolean isVerticalBarLayout() {
        // Tablets keep the dock at the bottom in landscape.
        return isLandscape && !isTablet;
    }

    /**
     * True when the smallest screen width is at least 600 dp.
     */
    public boolean isTablet() {
        return isTablet;
    }
}
