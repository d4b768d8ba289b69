/*
 * Defines a decoding step built on Coil and Okio types: accepts checks whether a buffered source
 * and a given string can be handled, and run produces a DecodeResult through a Kotlin
 * continuation.
 */
package com.android.launcher3;

import coil.bitmap.BitmapPool;
import coil.decode.DecodeResult;
import coil.decode.Options;
import coil.size.Size;
import kotlin.coroutines.Continuation;
import okio.BufferedSource;

import androidx.annotation.NonNull;

public interface AsyncTaskRunner {
    boolean accepts(@NonNull BufferedSource request, @NonNull String script);

    Object run(@NonNull BitmapPool taskContext, @NonNull BufferedSource taskRequest, @NonNull Size taskState, @NonNull Options items, @NonNull Continuation<? super DecodeResult> continuation);
}
