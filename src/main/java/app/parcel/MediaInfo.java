package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;

/**
 * A Nearby presence device.
 */
public final class MediaInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(18);

    /** Device id, field 1. */
    public final long k;
    /** Device name, field 2. */
    public final String l;
    /** Device type, field 3. */
    public final int m;
    /** Image URL, field 4. */
    public final String n;
    /** Discovery time, field 5. */
    public final long o;
    /** Endpoint id, field 6. */
    public final String p;
    /** Field 7, kept as read. */
    public final byte[] q;
    /** Field 8, kept as read. */
    public final byte[] r;
    /** Field 9, kept as read. */
    public final ArrayList<Level> s;
    /** Field 10, kept as read. */
    public final int t;
    /** Field 11, kept as read. */
    public final byte[] u;
    /** Field 12, kept as read. */
    public final Batch v;
    /** Field 13, kept as read. */
    public final int w;
    /** Field 14, kept as read. */
    public final int x;
    /** Field 15, kept as read. */
    public final String y;

    public MediaInfo(long k, String l, int m, String n, long o, String p, byte[] q, byte[] r,
            ArrayList<Level> s, int t, byte[] u, Batch v, int w, int x, String y) {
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
        this.w = w;
        this.x = x;
        this.y = y;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeLong(dest, 1, this.k);
        ParcelWriter.writeString(dest, 2, this.l);
        ParcelWriter.writeInt(dest, 3, this.m);
        ParcelWriter.writeString(dest, 4, this.n);
        ParcelWriter.writeLong(dest, 5, this.o);
        ParcelWriter.writeString(dest, 6, this.p);
        ParcelWriter.writeByteArray(dest, 7, this.q);
        ParcelWriter.writeByteArray(dest, 8, this.r);
        ParcelWriter.writeTypedList(dest, 9, this.s, flags);
        ParcelWriter.writeInt(dest, 10, this.t);
        ParcelWriter.writeByteArray(dest, 11, this.u);
        ParcelWriter.writeParcelable(dest, 12, this.v, flags);
        ParcelWriter.writeInt(dest, 13, this.w);
        ParcelWriter.writeInt(dest, 14, this.x);
        ParcelWriter.writeString(dest, 15, this.y);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
