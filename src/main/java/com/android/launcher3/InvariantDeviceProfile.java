package com.android.launcher3;

import android.content.Context;

/**
 * The grid that does not change with orientation.
 */
public class InvariantDeviceProfile {
    /**
     * Default number of columns, used when the column preferences are unset.
     */
    public final int numColumns;
    /**
     * Default number of rows, used when the row preferences are unset.
     */
    public final int numRows;

    /**
     * The icon size of every grid option.
     */
    public final int iconSize;

    /**
     * A grid choice with its icon size.
     */
    public static final class GridOption {
        public final int iconSize;

        GridOption(int iconSize) {
            this.iconSize = iconSize;
        }
    }

    /**
     * This is the shared instance held by LauncherAppState.
     */
    public static InvariantDeviceProfile getInstance(Context context) {
        return LauncherAppState.getInstance(context).getInvariantDeviceProfile();
    }

    public GridOption getGridOption(int index) {
        // Every index gives the same option, with the profile's default icon size.
        return new GridOption(iconSize);
    }

    public DeviceProfile getDeviceProfile(Context context) {
        // A new DeviceProfile is made on every call; nothing is cached.
        return new DeviceProfile(context);
    }

    public InvariantDeviceProfile(Context context) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.default_icon_size);
        numColumns = context.getResources().getInteger(R.integer.grid_num_columns);
        numRows = context.getResources().getInteger(R.integer.grid_num_rows);
    }
}
