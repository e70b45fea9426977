/*
 * Carries an endpoint id, a distance, ranging data, an int and a device, and writes them as fields
 * 1 to 5 of one SafeParcel object. Fields 2 and 4 are plain ints, while 3 and 5 are nested objects
 * written with the caller's flags.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Address;
import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' endpoint-distance-changed event.
 */
public final class Session extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(4);

    /** Endpoint id, field 1. */
    public final String k;
    /** Distance, field 2. */
    public final int l;
    /** Ranging data, field 3. */
    public final Address m;
    /** Field 4, kept as read. */
    public final int n;
    /** Connections device, field 5. */
    public final Blob o;

    /**
     * Every value is stored as given, and nothing is checked or copied.
     */
    public Session(String k, int l, Address m, int n, Blob o) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeInt(dest, 2, this.l);
        // Address writes only a begin and a finish header call, so this nested object adds its
        // framing and no fields.
        ParcelWriter.writeParcelable(dest, 3, this.m, flags);
        ParcelWriter.writeInt(dest, 4, this.n);
        ParcelWriter.writeParcelable(dest, 5, this.o, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
