package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A Nearby Connections device, the trailing field of every event.
 */
public final class Blob extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(6);

    /** Field 1, kept as read. */
    public final String text;
    /** Field 2, kept as read. */
    public final byte[] blobA;
    /** Field 3, kept as read. */
    public final byte[] blobB;
    /** Field 4, kept as read. */
    public final byte[] blobC;
    /** Field 5, kept as read. */
    public final int count;

    public Blob(String text, byte[] blobA, byte[] blobB, byte[] blobC, int count) {
        this.text = text;
        this.blobA = blobA;
        this.blobB = blobB;
        this.blobC = blobC;
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 1, this.text);
        ParcelWriter.writeByteArray(dest, 2, this.blobA);
        ParcelWriter.writeByteArray(dest, 3, this.blobB);
        ParcelWriter.writeByteArray(dest, 4, this.blobC);
        ParcelWriter.writeInt(dest, 5, this.count);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
