package com.android.launcher3;

import androidx.annotation.NonNull;

/**
 * Converts one value type to and from a parcel stream.
 */
public abstract class ValueAdapter<T> {
    public abstract T read(@NonNull ParcelInput in);

    public abstract void write(@NonNull ParcelOutput out, @NonNull T value);
}
