package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.TypedParcelCreator;

/**
 * An entry of a SearchResultList (TypedParcelCreator kind 21). Its layout is unknown and nothing here writes it, so the
 * constructor reads nothing.
 */
public final class ParcelableEntry {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(21);

    public ParcelableEntry(Parcel in) {
    }
}
