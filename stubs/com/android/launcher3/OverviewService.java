// A stand-in for the binder interface of the dock companion's overlay service (the feed/dock
// overlay of projekt.hyperion.dock), which is another app's AIDL and not available here: its
// descriptor and one transaction per method that the launcher calls.
package com.android.launcher3;

import android.os.IBinder;
import android.os.RemoteException;

public interface OverviewService {
    String DESCRIPTOR = "com.android.launcher3.OverviewService";
    int TRANSACTION_setOverlayState = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_toggle = IBinder.FIRST_CALL_TRANSACTION + 1;

    void setOverlayState(int state) throws RemoteException;

    /** Opens or closes the overlay; the companion app's service does it. */
    void toggle(int options) throws RemoteException;
}
