package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' connection-initiated event.
 */
public final class Attachment extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(1);

    /** Endpoint id, field 1. */
    public final String k;
    /** Endpoint name, field 2. */
    public final String l;
    /** Authentication token, field 3. */
    public final String m;
    /** Whether the connection is incoming, field 4. */
    public final boolean n;
    /** Field 5, kept as read. */
    public final byte[] o;
    /** Field 6, kept as read. */
    public final byte[] p;
    /** Field 7, kept as read. */
    public final byte[] q;
    /** Field 8, kept as read. */
    public final boolean r;
    /** Field 9, kept as read. */
    public final int s;
    /** Presence device, field 10. */
    public final MediaInfo t;
    /** Connections device, field 11. */
    public final Blob u;
    /** Field 12, kept as read. */
    public final int v;

    public Attachment(String k, String l, String m, boolean n, byte[] o, byte[] p, byte[] q, boolean r, int s,
            MediaInfo t, Blob u, int v) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeString(dest, 2, this.l);
        ParcelWriter.writeString(dest, 3, this.m);
        ParcelWriter.writeBoolean(dest, 4, this.n);
        ParcelWriter.writeByteArray(dest, 5, this.o);
        ParcelWriter.writeByteArray(dest, 6, this.p);
        ParcelWriter.writeByteArray(dest, 7, this.q);
        ParcelWriter.writeBoolean(dest, 8, this.r);
        ParcelWriter.writeInt(dest, 9, this.s);
        ParcelWriter.writeParcelable(dest, 10, this.t, flags);
        ParcelWriter.writeParcelable(dest, 11, this.u, flags);
        ParcelWriter.writeInt(dest, 12, this.v);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
