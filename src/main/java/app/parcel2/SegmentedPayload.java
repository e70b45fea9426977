package app.parcel2;

import android.os.Parcelable;

/**
 * A payload segment read by TypedParcelCreator kind 0.
 */
public final class SegmentedPayload {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(0);

    /** Field 1. */
    public byte[] payload;
    /** Field 2. */
    public int count;
    /** Field 3. */
    public int size;
}
