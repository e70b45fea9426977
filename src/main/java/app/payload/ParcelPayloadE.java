package app.payload;

import android.os.Parcel;

/**
 * A payload TypedParcelCreator builds for kind 12. Its layout is unknown and nothing here writes it, so the constructor reads nothing.
 */
public final class ParcelPayloadE {
    public ParcelPayloadE(Parcel in) {
    }
}
