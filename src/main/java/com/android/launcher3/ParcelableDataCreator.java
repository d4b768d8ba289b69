/*
 * Parcelable creator that rebuilds ParcelableLayoutData from a parcel written as a bounded run of
 * tagged fields, falling back to defaults for absent fields and skipping unknown ones.
 */
package com.android.launcher3;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end;
        long sunset;
        long sunrise;
        int tileSize;
        int header;
        int tileScreen;
        int ordinal;
        // The returned value is the position where this object's data ends, and it bounds the
        // field loop below.
        end = ParcelUtils.readHeader(parcel);
        // Defaults when a field is absent: -1 for sunrise and sunset and 1 for both ints.
        sunset = -1L;
        sunrise = -1L;
        tileScreen = 1;
        tileSize = 1;
        // the low 16 bits of each header hold the field id
        while(parcel.dataPosition() < end) {
            header = parcel.readInt();
            // For example, a header of 0x00080002 becomes ordinal 2 and is read into tileScreen;
            // the full header still goes to the read helpers.
            ordinal = (char)header;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            // Ids other than 1 to 4 are skipped using their header, so extra
                            // fields do not stop parsing.
                            ParcelUtils.skipUnknownField(parcel, header);
                        } else {
                            sunset = ParcelUtils.readLong(parcel, header);
                        }
                    } else {
                        sunrise = ParcelUtils.readLong(parcel, header);
                    }
                } else {
                    tileScreen = ParcelUtils.readInt(parcel, header);
                }
            } else {
                tileSize = ParcelUtils.readInt(parcel, header);
            }
        }

        // Moves to end even if a read stopped short, leaving the parcel positioned after this
        // object.
        ParcelUtils.skipToEnd(parcel, end);
        return new ParcelableLayoutData(tileSize, tileScreen, sunrise, sunset);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableLayoutData[size];
    }
}
