/*
 * Writes a mutable int and string as one SafeParcel object, leaving out field 2 when the text is
 * null; reading goes through ParcelCreator kind 9.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A value with a text.
 */
public final class Counter extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(9);

    /** Value, field 1. */
    public int value;
    /** Text, field 2. */
    public String text;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.value);
        ParcelWriter.writeString(dest, 2, this.text);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
