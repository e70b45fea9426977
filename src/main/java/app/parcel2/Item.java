package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * An element of a presence batch's first list. Its fields are unknown: it is read and written as an empty object.
 */
public final class Item extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Item> CREATOR = new ShellCreator<>(Item::new, Item[]::new);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.finishObjectHeader(dest, ParcelWriter.beginObjectHeader(dest));
    }
}
