/*
 * Turns incoming binder transactions for the fused location callback interface into calls to
 * onResult or onCancelled.
 */
package com.android.launcher3;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends BaseBinderStub implements FusedLocationCallback {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 carries a parcelled location result and code 2 carries no payload, while any
        // other code returns false so it is treated as unhandled.
        if (i == 1) {
            onResult(ParcelHelper.readParcelable(parcel, FusedLocationResult.CREATOR));
        } else if (i != 2) {
            return false;
        } else {
            onCancelled();
        }
        return true;
    }
}
