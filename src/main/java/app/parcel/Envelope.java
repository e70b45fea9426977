/*
 * Carries the bandwidth-changed event and writes it as one SafeParcel object with ids 1 to 6. The
 * three ints are always written. The endpoint id and the two nested devices are left out when
 * null, and each device is written as its own framed object inside this one.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' bandwidth-changed event.
 */
public final class Envelope extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(0);

    /** Endpoint id, field 1. */
    public final String k;
    /** Bandwidth quality, field 2. */
    public final int l;
    /** Field 3, kept as read. */
    public final int m;
    /** Field 4, kept as read. */
    public final int n;
    /** Presence device, field 5. */
    public final MediaInfo o;
    /** Connections device, field 6. */
    public final Blob p;

    public Envelope(String k, int l, int m, int n, MediaInfo o, Blob p) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeInt(dest, 2, this.l);
        ParcelWriter.writeInt(dest, 3, this.m);
        ParcelWriter.writeInt(dest, 4, this.n);
        // MediaInfo's own writeToParcel runs here, nested inside this object's frame, so its size
        // is patched before this object's size.
        ParcelWriter.writeParcelable(dest, 5, this.o, flags);
        ParcelWriter.writeParcelable(dest, 6, this.p, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
