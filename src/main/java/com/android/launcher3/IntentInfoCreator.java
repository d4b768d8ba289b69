/*
 * Rebuilds an IntentInfo from a parcel that uses a tagged-field layout. The first header gives the
 * end position, then each field header carries its id in the low 16 bits: 1 is the id, 2 is the
 * item type and 3 is the Intent. Unknown ids are skipped, and fields that are absent keep their
 * defaults of 0 or null.
 */
package com.android.launcher3;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeader(parcel);
        int id = 0;
        Intent intent = null;
        int itemType = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 0xFFFF keeps only the field id, so a header whose low 16 bits equal 3
            // reads the Intent whatever its upper bits hold.
            switch(0xFFFF & header) {
                case 1:
                    id = ParcelUtils.readInteger(parcel, header);
                    break;
                case 2:
                    itemType = ParcelUtils.readInteger(parcel, header);
                    break;
                case 3:
                    intent = ParcelUtils.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.checkHeaderEnd(parcel, end);
        return new IntentInfo(id, itemType, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentInfo[size];
    }
}
