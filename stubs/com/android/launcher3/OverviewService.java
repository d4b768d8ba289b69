// A stand-in for the overlay service interface of the companion app (the feed/dock overlay),
// which is another app's AIDL and not available here.
package com.android.launcher3;

import android.os.RemoteException;

public interface OverviewService {
    void setOverlayState(int state) throws RemoteException;

    /** Opens or closes the overlay; the companion app's service does it. */
    default void toggle(int options) throws RemoteException {
    }
}
