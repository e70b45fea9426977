/*
 * Wraps one string, written as SafeParcel field 1. When the string is null the object is written
 * with an empty body. Reading goes through ParcelCreator kind 14.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A text label of a presence device.
 */
public final class Label extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(14);

    /** Field 1, kept as read. */
    public final String k;

    public Label(String k) {
        this.k = k;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.k);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
