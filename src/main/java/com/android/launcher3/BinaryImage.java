/*
 * Immutable value describing a binary image by base address, size, name and an optional uuid, read
 * through the getters of the BinaryImageInfo supertype. equals and hashCode compare through those
 * getters, so an instance can equal any BinaryImageInfo implementation that reports the same four
 * values.
 */
package com.android.launcher3;

public final class BinaryImage extends CrashReport.Session.Event.Application.Execution.BinaryImageInfo {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImage(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public long getBaseAddress() {
        return this.baseAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CrashReport.Session.Event.Application.Execution.BinaryImageInfo)) {
            return false;
        }
        CrashReport.Session.Event.Application.Execution.BinaryImageInfo other = (CrashReport.Session.Event.Application.Execution.BinaryImageInfo) o;
        // name is expected to be non-null, since a null name makes this.name.equals throw
        // NullPointerException; the other side's name may be null and simply compares unequal.
        if (this.baseAddress == other.getBaseAddress() && this.size == other.getSize() && this.name.equals(other.getName())) {
            String uuid = this.uuid;
            // uuid is optional: two null uuids count as a match, while a null on only one side
            // makes the images unequal.
            if (uuid == null) {
                if (other.getUuid() == null) {
                    return true;
                }
            } else if (uuid.equals(other.getUuid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    @Override
    public int hashCode() {
        long address = this.baseAddress;
        long imageSize = this.size;
        // Each long is folded to an int by XORing its high and low 32 bits, then fields are mixed
        // in order address, size, name, uuid with the multiplier 1000003. For example, address
        // 0x100000002 folds to 0x100000002 ^ 1 = 0x100000003, which truncates to 3. A null uuid
        // contributes 0, matching equals.
        int hashCode = (((((int) (address ^ (address >>> 32))) ^ 1000003) * 1000003) ^ ((int) (imageSize ^ (imageSize >>> 32)))) * 1000003;
        int hashCode2 = this.name.hashCode();
        String uuid = this.uuid;
        return ((hashCode ^ hashCode2) * 1000003) ^ (uuid == null ? 0 : uuid.hashCode());
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BinaryImage{baseAddress=");
        builder.append(this.baseAddress);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public String getName() {
        return this.name;
    }
}
