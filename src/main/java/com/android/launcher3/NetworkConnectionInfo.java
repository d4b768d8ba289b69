/*
 * An immutable value pairing a network type with a mobile subtype, exposed through the
 * datatransport NetworkConnectionInfo getters. Equality, hashing and the text form all use only
 * these two fields. Either field may be null, and null matches only null.
 */
package com.android.launcher3;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.MobileSubtype;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo.NetworkType;

public final class NetworkConnectionInfo extends com.google.android.datatransport.cct.internal.NetworkConnectionInfo {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    /**
     * Either field may be null.
     */
    public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override // com.google.android.datatransport.cct.internal.NetworkConnectionInfo
    public MobileSubtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matches any base NetworkConnectionInfo through its getters, so another implementation with equal type
        // and subtype compares equal.
        if (obj instanceof com.google.android.datatransport.cct.internal.NetworkConnectionInfo) {
            com.google.android.datatransport.cct.internal.NetworkConnectionInfo networkInfo = (com.google.android.datatransport.cct.internal.NetworkConnectionInfo) obj;
            NetworkType networkType = this.networkType;
            // A null network type matches only a null type on the other object. Otherwise the two
            // are compared with equals.
            if (networkType != null ? networkType.equals(networkInfo.getNetworkType()) : networkInfo.getNetworkType() == null) {
                MobileSubtype mobileSubtype = this.mobileSubtype;
                MobileSubtype otherSubtype = networkInfo.getMobileSubtype();
                // The subtype gets the same null-aware comparison, and both checks must pass
                // before the objects count as equal.
                if (mobileSubtype != null ? mobileSubtype.equals(otherSubtype) : otherSubtype == null) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        NetworkType networkType = this.networkType;
        int i = 0;
        // A null type adds 0 to the hash, so it can still be hashed.
        int hashCode = networkType == null ? 0 : networkType.hashCode();
        // The type hash is XORed with 1000003 and then multiplied by it, with int overflow
        // wrapping, before the subtype is mixed in. This keeps swapped values from hashing alike.
        int i2 = (hashCode ^ 1000003) * 1000003;
        MobileSubtype mobileSubtype = this.mobileSubtype;
        if (mobileSubtype != null) {
            i = mobileSubtype.hashCode();
        }
        // The subtype hash, or 0 when the subtype is null, is XORed in without further mixing.
        return i2 ^ i;
    }

    @Override
    public String toString() {
        // When both fields are null this gives NetworkConnectionInfo{networkType=null,
        // mobileSubtype=null}, because StringBuilder appends null as the text null.
        StringBuilder createStringBuilder = new StringBuilder("NetworkConnectionInfo{networkType=");
        createStringBuilder.append(this.networkType);
        createStringBuilder.append(", mobileSubtype=");
        createStringBuilder.append(this.mobileSubtype);
        createStringBuilder.append("}");
        return createStringBuilder.toString();
    }

    @Override // com.google.android.datatransport.cct.internal.NetworkConnectionInfo
    public NetworkType getNetworkType() {
        return this.networkType;
    }
}
