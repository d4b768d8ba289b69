/*
 * Binder client for a location manager interface. Each method packs its arguments into a data
 * parcel from obtainData and sends it under a fixed transaction code. The two getters read a
 * Location from the reply and then recycle the reply.
 */
package com.android.launcher3;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

public final class GoogleLocationManagerProxy extends ServiceProxy implements LocationService {
	public GoogleLocationManagerProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
	}
	@Override
	public final Location getLastLocationForProvider(String str) {
		Parcel parcel = obtainData();
		parcel.writeString(str);
		parcel = transactWithReply(80, parcel);
		Location location = ParcelCodec.readParcelable(parcel, Location.CREATOR);
		parcel.recycle();
		return location;
	}
	@Override
	public final Location getLastLocation() {
		Parcel parcel = transactWithReply(7, obtainData());
		Location location = ParcelCodec.readParcelable(parcel, Location.CREATOR);
		parcel.recycle();
		return location;
	}
	@Override
	public final void setMockMode(boolean z) {
		Parcel parcel = obtainData();
		parcel.writeInt(z ? 1 : 0);
		transact(12, parcel);
	}
	@Override
	public final void requestLocationUpdates(ServiceState serviceState) {
		Parcel parcel = obtainData();
		// The leading 1 flags a present parcelable for the receiver, and the argument must be
		// non-null because writeToParcel is called on it.
		parcel.writeInt(1);
		serviceState.writeToParcel(parcel, 0);
		transact(59, parcel);
	}
	@Override
	public final void requestGeofences(GeofencingRequest geofencingRequest) {
		Parcel parcel = obtainData();
		// Same presence flag as above, followed by the request's own fields.
		parcel.writeInt(1);
		geofencingRequest.writeToParcel(parcel, 0);
		transact(75, parcel);
	}
}
