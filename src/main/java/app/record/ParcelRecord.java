package app.record;

import android.os.Parcel;

/**
 * A record TypedParcelCreator builds for kind 16. Its layout is unknown and nothing here writes it, so the constructor reads nothing.
 */
public final class ParcelRecord {
    public ParcelRecord(Parcel in) {
    }
}
