package app.state;

import android.os.Parcel;

/**
 * A state TypedParcelCreator builds for kind 24. Its layout is unknown and nothing here writes it, so the constructor reads nothing.
 */
public final class ParcelStateHolder {
    public ParcelStateHolder(Parcel in) {
    }
}
