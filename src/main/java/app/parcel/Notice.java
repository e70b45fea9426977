/*
 * Carries the disconnected event as one SafeParcel object with ids 1 to 4. It nests a presence
 * device and a connections device, each written as a framed sub-object and left out when null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' disconnected event.
 */
public final class Notice extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(3);

    /** Endpoint id, field 1. */
    public final String k;
    /** Field 2, kept as read. */
    public final int l;
    /** Presence device, field 3. */
    public final MediaInfo m;
    /** Connections device, field 4. */
    public final Blob n;

    public Notice(String k, int l, MediaInfo m, Blob n) {
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must be paired with finishObjectHeader at the end; until that call, the header's size
        // slot holds 0.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeInt(dest, 2, this.l);
        ParcelWriter.writeParcelable(dest, 3, this.m, flags);
        ParcelWriter.writeParcelable(dest, 4, this.n, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
