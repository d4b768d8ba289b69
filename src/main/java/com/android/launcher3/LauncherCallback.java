/*
 * Binder interface through which a status and its result are reported back.
 */
package com.android.launcher3;

import android.os.IInterface;

public interface LauncherCallback extends IInterface {
    void notifyResult(CallbackStatus status, CallbackResult result);
}
