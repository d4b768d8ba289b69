package com.android.launcher3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of the pro-key app's service (an AIDL interface, written out by hand): it answers
 * the licence version the key app grants.
 */
public interface ILauncherKeyInterface extends IInterface {
    int getVersion() throws RemoteException;

    /**
     * The client side: the launcher only calls the key app's service.
     */
    abstract class Stub {
        /**
         * Must match the descriptor the service checks against the interface token, or the call is
         * refused.
         */
        private static final String DESCRIPTOR = "com.android.launcher3.ILauncherKeyInterface";
        /**
         * The first call code; both sides must agree on it.
         */
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION;

        /** Null for a null binder; the local object in the same process; a proxy otherwise. */
        public static ILauncherKeyInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILauncherKeyInterface) {
                return (ILauncherKeyInterface) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements ILauncherKeyInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    // Rethrows an exception that the service wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
