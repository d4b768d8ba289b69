/*
 * Function taking any number of untyped arguments and returning R.
 */
package com.android.launcher3;

public interface VarargsFunction<R> {

    R apply(Object...objects);
}
