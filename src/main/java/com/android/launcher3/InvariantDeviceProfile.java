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

    public InvariantDeviceProfile(Context context) {
        numColumns = context.getResources().getInteger(R.integer.grid_num_columns);
        numRows = context.getResources().getInteger(R.integer.grid_num_rows);
    }
}
