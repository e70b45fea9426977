/*
 * Holds two flags and writes them as fields 1 and 2 of one SafeParcel object, between
 * ParcelWriter's begin and finish header calls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Two flags of a presence batch.
 */
public final class Toggles extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(20);

    /** Field 1, kept as read. */
    public final boolean k;
    /** Field 2, kept as read. */
    public final boolean l;

    /**
     * The order of the arguments matches the field numbers: k is field 1 and l is field 2.
     */
    public Toggles(boolean k, boolean l) {
        this.k = k;
        this.l = l;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeBoolean(dest, 1, this.k);
        ParcelWriter.writeBoolean(dest, 2, this.l);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
