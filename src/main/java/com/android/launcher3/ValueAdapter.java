/*
 * A base type for reading a value of type T from Gson's streaming JSON and writing it back.
 */
package com.android.launcher3;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import androidx.annotation.NonNull;

public abstract class ValueAdapter<T> {
    public abstract T read(@NonNull JsonReader in);

    public abstract void write(@NonNull JsonWriter out, @NonNull T value);
}
