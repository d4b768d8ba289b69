/*
 * Parcelable pair of a name and a version, written in the SafeParcel format and read back through
 * VersionedNameCreator. Equality, hashing and the text form all use the effective version from
 * getVersionCode, so objects whose stored fields differ still match when their names and effective
 * versions agree.
 */
package com.android.launcher3;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A name together with a version. When the version is read, {@link #versionCode}
 * is used unless it equals {@value #LEGACY_VERSION}; then {@link #legacyVersion}
 * is used instead.
 */
public class VersionedName extends AbstractSafeParcelable {

    public static final Parcelable.Creator<VersionedName> CREATOR = new VersionedNameCreator();

    public final String name;
    public final long versionCode;
    @Deprecated public final int legacyVersion;

    /**
     * Value of {@link #versionCode} meaning that {@link #legacyVersion} applies.
     */
    private static final int LEGACY_VERSION = -1;

    /**
     * Stores both fields as given; a versionCode of -1 makes the int the effective version.
     */
    public VersionedName(String name, int version, long versionCode) {
        this.name = name;
        this.legacyVersion = version;
        this.versionCode = versionCode;
    }

    /**
     * Sets the legacy field to -1; a version of -1 here still yields an effective version of -1.
     */
    public VersionedName(String name, long version) {
        this.name = name;
        this.versionCode = version;
        this.legacyVersion = LEGACY_VERSION;
    }

    public long getVersionCode() {
        // For example, versionCode -1 with legacyVersion 7 gives 7, while versionCode 12 gives 12
        // whatever the legacy field holds.
        return versionCode == LEGACY_VERSION ? legacyVersion : versionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VersionedName)) return false;
        VersionedName item = (VersionedName) o;
        // Names match when both are null or equal, so a differing legacy field alone does not
        // break equality.
        return (this.name != null && this.name.equals(item.name)
                || this.name == null && item.name == null)
                && getVersionCode() == item.getVersionCode();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {name, getVersionCode()});
    }

    @Override
    public String toString() {
        Objects.ToStringHelper sb = Objects.toStringHelper(this);
        sb.add("name", name);
        sb.add("version", getVersionCode());
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The returned position lets finishObjectHeader complete the header once the fields are
        // written.
        int c = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, name, false);
        // field 2: 4-byte int, field 3: 8-byte long
        SafeParcelWriter.writeInt(out, 2, legacyVersion);
        // Field 3 receives the effective version, not the stored versionCode.
        long version = getVersionCode();
        SafeParcelWriter.writeLong(out, 3, version);
        SafeParcelWriter.finishObjectHeader(out, c);
    }
}
