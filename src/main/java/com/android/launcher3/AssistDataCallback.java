/*
 * Receives assist data: subclasses must handle the bundle, while screenshot handling does nothing
 * by default.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class AssistDataCallback {
    public abstract void onHandleAssistData(Bundle bundle);

    public void onHandleAssistScreenshot(Bitmap screenshot) {
    }
}
