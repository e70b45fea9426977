/*
 * Holds three longs and an int and writes them as fields 1 to 4 of one SafeParcel object, with the
 * int at field 2 between the longs.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Nearby Connections' payload transfer update.
 */
public final class Header extends AbstractSafeParcelable {
    /**
     * There is no constructor, so every field starts at zero and stays there until a caller sets
     * it, and an unset Header writes all zeros.
     */
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(8);

    /** Payload id, field 1. */
    public long timestamp;
    /** Status (1 = success), field 2. */
    public int value;
    /** Total bytes, field 3. */
    public long duration;
    /** Bytes transferred, field 4. */
    public long offset;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeLong(dest, 1, this.timestamp);
        ParcelWriter.writeInt(dest, 2, this.value);
        ParcelWriter.writeLong(dest, 3, this.duration);
        ParcelWriter.writeLong(dest, 4, this.offset);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
