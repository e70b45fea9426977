package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel2.TypedParcelCreator;

/**
 * An item of a SearchResultList (TypedParcelCreator kind 20). Its layout is unknown and nothing here writes it, so the
 * constructor reads nothing.
 */
public final class ParcelableItem {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(20);

    public ParcelableItem(Parcel in) {
    }
}
