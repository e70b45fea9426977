/*
 * Wraps a single status int, written as SafeParcel field 1 inside one object. As a fixed field it
 * is always written, so a reader finds it even when the value is 0.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The status code of a discovery listener's code-4 call.
 */
public final class Flag extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(10);

    /** Status, field 1. */
    public int value;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.value);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
