/*
 * Rebuilds a ServiceState from a parcel laid out as a run of tagged fields bounded by a header.
 * The low 16 bits of each field header give its id. Ids 1 to 6 fill the version, request info, a
 * pending intent and three binders, and any other id is skipped. Fields missing from the parcel
 * keep their defaults: version 1 and null for the rest.
 */
package com.android.launcher3;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        int version = 1;
        RequestInfo info = null;
        IBinder pending = null;
        PendingIntent intent = null;
        IBinder messenger = null;
        IBinder callback = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits select the case, for example 0x00080003 picks field 3, but the
            // full header is still passed to each read helper.
            switch (65535 & header) {
                case 1:
                    version = ParcelUtils.readIntField(parcel, header);
                    break;
                case 2:
                    info = ParcelUtils.readParcelable(parcel, header, RequestInfo.CREATOR);
                    break;
                case 3:
                    pending = ParcelUtils.readStrongBinder(parcel, header);
                    break;
                case 4:
                    intent = ParcelUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    messenger = ParcelUtils.readStrongBinder(parcel, header);
                    break;
                case 6:
                    callback = ParcelUtils.readStrongBinder(parcel, header);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
            }
        }
        // Runs once the loop ends, when the data position has reached or passed end.
        ParcelUtils.assertEnd(parcel, end);
        return new ServiceState(version, info, pending, intent, messenger, callback);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is sized as requested and every slot starts null.
        return new ServiceState[size];
    }
}
