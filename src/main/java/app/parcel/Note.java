/*
 * Carries the endpoint-lost event as one SafeParcel object with ids 1 to 3. The int is always
 * written, while the endpoint id and the nested Blob are left out when null. Reading goes through
 * ParcelCreator kind 6.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.Blob;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' endpoint-lost event.
 */
public final class Note extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(6);

    /** Endpoint id, field 1. */
    public final String k;
    /** Field 2, kept as read. */
    public final int l;
    /** Connections device, field 3. */
    public final Blob m;

    public Note(String k, int l, Blob m) {
        this.k = k;
        this.l = l;
        this.m = m;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.writeInt(dest, 2, this.l);
        // The Blob writes its own object inside this field's frame, and its size is patched before
        // the outer one.
        ParcelWriter.writeParcelable(dest, 3, this.m, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
