package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import projekt.launcher.App;

/**
 * The launcher's client of the overlay (feed) service of the dock companion: bound while the
 * companion is installed and the feed page is switched on.
 */
public class NexusClient implements ServiceConnection {
    /**
     * The intent that the companion's overlay service answers.
     */
    public static final Intent OVERLAY_INTENT =
            new Intent("com.android.launcher3.WINDOW_OVERLAY").setPackage("projekt.hyperion.dock");

    /**
     * The bound overlay service; null while none is bound.
     */
    public OverviewService overviewService;

    /**
     * True only after bindService succeeded, so unbindService is called only for a live binding.
     */
    private boolean bound;

    /**
     * Binds the companion's overlay service when the companion is installed and the feed is on.
     */
    public void connect(Context context) {
        // The companion must be installed and enabled and the feed switched on; otherwise nothing
        // is bound.
        if (LauncherUtilities.isPackageEnabled(context.getPackageManager(), OVERLAY_INTENT.getPackage())
                && App.getLauncherPrefs().isMinusOneEnabled()) {
            // A copy of the shared intent is passed, so the static one is never changed.
            // bindService returns false when no service matches.
            bound = context.bindService(new Intent(OVERLAY_INTENT), this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds the overlay service, if bound; the launcher no longer reaches it.
     */
    public void disconnect(Context context) {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        // Cleared even when not bound, so no proxy outlives disconnect.
        overviewService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Wraps the raw binder by hand; every call is one-way, so its effect is never confirmed.
        overviewService = new OverviewService() {
            @Override
            public void setOverlayState(int state) throws RemoteException {
                call(binder, TRANSACTION_setOverlayState, state);
            }

            @Override
            public void toggle(int options) throws RemoteException {
                call(binder, TRANSACTION_toggle, options);
            }
        };
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The service's process went away; bound stays true, so disconnect still unbinds, and the
        // system reconnects when the service restarts.
        overviewService = null;
    }

    /**
     * Sends one call with its int argument to the service, without waiting for it.
     */
    private static void call(IBinder binder, int transaction, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // The interface token goes first; the service checks it against DESCRIPTOR before
            // reading the int.
            data.writeInterfaceToken(OverviewService.DESCRIPTOR);
            data.writeInt(value);
            // With FLAG_ONEWAY and no reply parcel, transact returns without waiting for the
            // service.
            binder.transact(transaction, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so a RemoteException still returns the parcel to the pool.
            data.recycle();
        }
    }
}
