package app.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A Nearby payload's description and content.
 */
public final class FileMetadata extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ParcelableCreator(12);

    /** Payload id, field 1. */
    public long id;
    /** Payload type (1 = bytes), field 2. */
    public int type;
    /** Bytes of a bytes payload, field 3. */
    public byte[] bytes;
    /** File descriptor, field 4. */
    public ParcelFileDescriptor descriptor;
    /** File path, field 5. */
    public String path;
    /** Size, -1 when unknown, field 6. */
    public long size = -1;
    /** Stream descriptor, field 7. */
    public ParcelFileDescriptor streamDescriptor;
    /** File URI, field 8. */
    public Uri uri;
    /** Offset, field 9. */
    public long offset;
    /** Whether the payload is protected, field 10. */
    public boolean isProtected;
    /** Large bytes through a descriptor, field 11. */
    public FileContent content;
    /** Creation time, field 12. */
    public long createdAt;
    /** Media id, field 13. */
    public String mediaId;
    /** Data, field 14. */
    public String data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeLong(dest, 1, this.id);
        ParcelWriter.writeInt(dest, 2, this.type);
        ParcelWriter.writeByteArray(dest, 3, this.bytes);
        ParcelWriter.writeParcelable(dest, 4, this.descriptor, flags);
        ParcelWriter.writeString(dest, 5, this.path);
        ParcelWriter.writeLong(dest, 6, this.size);
        ParcelWriter.writeParcelable(dest, 7, this.streamDescriptor, flags);
        ParcelWriter.writeParcelable(dest, 8, this.uri, flags);
        ParcelWriter.writeLong(dest, 9, this.offset);
        ParcelWriter.writeBoolean(dest, 10, this.isProtected);
        ParcelWriter.writeParcelable(dest, 11, this.content, flags);
        ParcelWriter.writeLong(dest, 12, this.createdAt);
        ParcelWriter.writeString(dest, 13, this.mediaId);
        ParcelWriter.writeString(dest, 14, this.data);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
