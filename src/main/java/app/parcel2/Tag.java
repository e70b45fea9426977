package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * An element of a presence batch's second list. Its fields are unknown: it is read and written as an empty object.
 */
public final class Tag extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Tag> CREATOR = new ShellCreator<>(Tag::new, Tag[]::new);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.finishObjectHeader(dest, ParcelWriter.beginObjectHeader(dest));
    }
}
