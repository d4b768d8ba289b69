/*
 * A hashable key pairing a class with a nullable flag, so the same class can map to two distinct
 * entries.
 */
package com.android.launcher3;

public class ClassKey {
    public final Class<?> clazz;
    public final boolean nullable;

    public ClassKey(Class<?> clazz, boolean nullable) {
        this.clazz = clazz;
        this.nullable = nullable;
    }

    @Override
    public boolean equals(Object obj) {
        // Both fields must match; a key with nullable true never equals one with nullable false
        // for the same class.
        return (obj instanceof ClassKey) && ((ClassKey) obj).clazz.equals(this.clazz) && ((ClassKey) obj).nullable == this.nullable;
    }

    @Override
    public int hashCode() {
        // Mixes both fields, so equal keys always give equal hashes. A null clazz throws here and
        // in equals.
        return (this.clazz.hashCode() ^ 1000003) * 1000003 ^ Boolean.valueOf(this.nullable).hashCode();
    }
}
