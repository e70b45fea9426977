package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The ranging data of a distance-changed event. Its fields are unknown: it is read and written as an empty object.
 */
public final class Address extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Address> CREATOR = new ShellCreator<>(Address::new, Address[]::new);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.finishObjectHeader(dest, ParcelWriter.beginObjectHeader(dest));
    }
}
