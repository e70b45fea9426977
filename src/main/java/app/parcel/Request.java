/*
 * Carries an endpoint id, a transfer update, an int and two nested devices, and writes them as one
 * SafeParcel object with fields 1 to 5 in order. The three nested objects are written with the
 * caller's flags passed on.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;
import app.parcel2.Header;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' payload-transfer-update event.
 */
public final class Request extends AbstractSafeParcelable {
    /**
     * Building an instance from a parcel goes through this creator, since the class itself has no
     * constructor that reads a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(8);

    /** Endpoint id, field 1. */
    public final String k;
    /** Transfer update, field 2. */
    public final Header l;
    /** Field 3, kept as read. */
    public final int m;
    /** Presence device, field 4. */
    public final MediaInfo n;
    /** Connections device, field 5. */
    public final Blob o;

    public Request(String k, Header l, int m, MediaInfo n, Blob o) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // start ties the two header calls together, and every field is written between them.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeParcelable(dest, 2, this.l, flags);
        ParcelWriter.writeInt(dest, 3, this.m);
        ParcelWriter.writeParcelable(dest, 4, this.n, flags);
        ParcelWriter.writeParcelable(dest, 5, this.o, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
