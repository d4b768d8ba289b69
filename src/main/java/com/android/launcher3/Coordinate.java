/*
 * Immutable latitude and longitude pair with value equality, mapped by Gson to the JSON keys lat
 * and lon.
 */
package com.android.launcher3;

import com.google.gson.annotations.SerializedName;

public final class Coordinate {
    @SerializedName("lat")
    private final double lat;

    @SerializedName("lon")
    private final double lon;

    public Coordinate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public final double getLat() {
        return this.lat;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Coordinate)) {
            return false;
        } else {
            Coordinate coordinate = (Coordinate) other;
            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // keeps equals consistent with Double.hashCode.
            if (Double.compare(this.lat, coordinate.lat) != 0) {
                return false;
            } else if (Double.compare(this.lon, coordinate.lon) != 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes with a multiplier of 31, so swapped pairs such as (1, 2) and
        // (2, 1) usually hash differently; any int overflow simply wraps.
        return Double.hashCode(this.lat) * 31 + Double.hashCode(this.lon);
    }

    @Override
    public String toString() {
        // Produces, for example, Coordinate(lat=1.5, lon=-2.0).
        StringBuilder builder = new StringBuilder("Coordinate(lat=");
        builder.append(this.lat);
        builder.append(", lon=");
        builder.append(this.lon);
        builder.append(')');
        return builder.toString();
    }

    public final double getLon() {
        return this.lon;
    }
}
