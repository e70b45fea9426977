package app.state;

import android.os.Parcelable;

import app.parcel2.TypedParcelCreator;

/**
 * A name and a count, read in that order (TypedParcelCreator kind 22).
 */
public final class NamedCount {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(22);

    public String name;
    public int count;
}
