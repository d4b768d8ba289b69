package com.android.launcher3;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a launched search result's view together with its rank among the predictions.
 */
public class PredictionContainer extends FrameLayout {
    /**
     * Fixed when the container is made; the view inside does not change it.
     */
    public final int rank;

    public PredictionContainer(Context context, int rank) {
        super(context);
        this.rank = rank;
    }
}
