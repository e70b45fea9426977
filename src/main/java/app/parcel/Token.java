package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;
import app.parcel2.Credentials;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' send-connection-request parameters.
 */
public final class Token extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(13);

    /** Field 1, kept as read. */
    public final IBinder k;
    /** Field 2, kept as read. */
    public final IBinder l;
    /** Field 3, kept as read. */
    public final IBinder m;
    /** Local endpoint name, field 4. */
    public final String n;
    /** Remote endpoint id, field 5. */
    public final String o;
    /** Field 6, kept as read. */
    public final byte[] p;
    /** Field 7, kept as read. */
    public final IBinder q;
    /** Endpoint info, field 8. */
    public final byte[] r;
    /** Connection options, field 9. */
    public final Credentials s;
    /** Field 10, kept as read. */
    public final int t;
    /** Presence device, field 11. */
    public final MediaInfo u;
    /** Connections device, field 14. */
    public final Blob v;
    /** Field 12, kept as read. */
    public final byte[] w;
    /** Field 13, kept as read. */
    public final String x;

    public Token(IBinder k, IBinder l, IBinder m, String n, String o, byte[] p, IBinder q, byte[] r,
            Credentials s, int t, MediaInfo u, Blob v, byte[] w, String x) {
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
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeBinder(dest, 1, this.k);
        ParcelWriter.writeBinder(dest, 2, this.l);
        ParcelWriter.writeBinder(dest, 3, this.m);
        ParcelWriter.writeString(dest, 4, this.n);
        ParcelWriter.writeString(dest, 5, this.o);
        ParcelWriter.writeByteArray(dest, 6, this.p);
        ParcelWriter.writeBinder(dest, 7, this.q);
        ParcelWriter.writeByteArray(dest, 8, this.r);
        ParcelWriter.writeParcelable(dest, 9, this.s, flags);
        ParcelWriter.writeInt(dest, 10, this.t);
        ParcelWriter.writeParcelable(dest, 11, this.u, flags);
        ParcelWriter.writeByteArray(dest, 12, this.w);
        ParcelWriter.writeString(dest, 13, this.x);
        ParcelWriter.writeParcelable(dest, 14, this.v, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
