/*
 * Stand-in for Play Services' AbstractSafeParcelable, the base of its SafeParcel classes: a
 * Parcelable with no file descriptors to describe. Each subclass writes itself with
 * app.parcel.ParcelWriter and is read back by its CREATOR.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
