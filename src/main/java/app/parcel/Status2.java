/*
 * Holds one int and writes it as a SafeParcel object with field 1 only. Its write path is the same
 * as Rank's, though its creator is given a different number.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A single status int of a presence batch.
 */
public final class Status2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(19);

    /** Field 1, kept as read. */
    public final int k;

    public Status2(int k) {
        this.k = k;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.k);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
