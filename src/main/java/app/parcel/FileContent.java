package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Large bytes passed through a file descriptor that holds [int n][n bytes].
 */
public final class FileContent extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(11);

    /** The bytes read from the descriptor; not written. */
    public byte[] bytes;
    /** Descriptor holding the length-prefixed bytes, field 1. */
    public ParcelFileDescriptor descriptor;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, this.descriptor, flags);
        ParcelWriter.finishObjectHeader(dest, start);
    }

    /**
     * Closes c, ignoring a null c and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
