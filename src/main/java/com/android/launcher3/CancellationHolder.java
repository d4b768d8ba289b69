/*
 * Holds a platform cancellation signal, an androidx cancellation signal, and a fixed listener
 * whose interface declares no methods.
 */
package com.android.launcher3;

import android.os.CancellationSignal;

public class CancellationHolder {
    public CancellationSignal signal;

    public final OnCancelListener listener = new OnCancelListener() {
    };

    public androidx.core.os.CancellationSignal callback;

    public interface OnCancelListener {
    }
}
