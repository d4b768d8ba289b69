package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {

    /**
     * Large and extra-large screen layouts count as large.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
