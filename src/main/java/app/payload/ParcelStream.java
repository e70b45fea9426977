package app.payload;

import android.os.Parcel;

/**
 * A stream payload TypedParcelCreator builds for kind 14. Its layout is unknown and nothing here writes it, so the constructor reads nothing.
 */
public final class ParcelStream {
    public ParcelStream(Parcel in) {
    }
}
