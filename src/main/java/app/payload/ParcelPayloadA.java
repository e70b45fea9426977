package app.payload;

import android.os.Parcel;

/**
 * A payload TypedParcelCreator builds for kind 11. Its layout is unknown and nothing here writes it, so the constructor reads nothing.
 */
public final class ParcelPayloadA {
    public ParcelPayloadA(Parcel in) {
    }
}
