/*
 * Serializes fields into the SafeParcel layout that ParcelReader parses. Each object or variable
 * field starts with beginVariable, which writes a header and a zero size placeholder and returns
 * where the body starts. After the body, finishObjectHeader seeks back and fills in the size.
 * Calls must nest like brackets, because each start is paired only with its own finish.
 */
package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes the SafeParcel layout ParcelReader reads: an object header with a back-patched body
 * size, fixed fields as header plus value, variable fields as 0xFFFF0000|id, a back-patched size
 * and the framework's own encoding. A null variable field is left out.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /**
     * Returns the body's start, which finishObjectHeader takes.
     */
    public static int beginObjectHeader(Parcel p) {
        return beginVariable(p, ParcelReader.OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        // The size slot is the 4 bytes just before start. Example: beginning at position 100
        // writes the header at 100 and the placeholder at 104, returning 108. A body ending at 140
        // then stores 32 at 104, and the position goes back to 140.
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeBoolean(Parcel p, int id, boolean value) {
        // Puts size 4 in the high half and the id in the low half (id 4 gives 0x00040004), so the
        // reader's fixed-size check passes.
        p.writeInt((4 << 16) | id);
        p.writeInt(value ? 1 : 0);
    }

    public static void writeInt(Parcel p, int id, int value) {
        p.writeInt((4 << 16) | id);
        p.writeInt(value);
    }

    public static void writeLong(Parcel p, int id, long value) {
        p.writeInt((8 << 16) | id);
        p.writeLong(value);
    }

    public static void writeString(Parcel p, int id, String value) {
        if (value != null) {
            int start = beginVariable(p, id);
            // finishObjectHeader is reused for variable fields because their size slot also sits
            // right before the body.
            p.writeString(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeBinder(Parcel p, int id, IBinder value) {
        if (value != null) {
            int start = beginVariable(p, id);
            p.writeStrongBinder(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeByteArray(Parcel p, int id, byte[] value) {
        if (value != null) {
            int start = beginVariable(p, id);
            p.writeByteArray(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeIntArray(Parcel p, int id, int[] value) {
        if (value != null) {
            int start = beginVariable(p, id);
            p.writeIntArray(value);
            finishObjectHeader(p, start);
        }
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginVariable(p, id);
            value.writeToParcel(p, flags);
            finishObjectHeader(p, start);
        }
    }

    public static void writeTypedList(Parcel p, int id, List<? extends Parcelable> value, int flags) {
        if (value != null) {
            int start = beginVariable(p, id);
            p.writeTypedList(value, flags);
            finishObjectHeader(p, start);
        }
    }

    private static int beginVariable(Parcel p, int id) {
        // 0xFFFF in the high half tells ParcelReader.readSize to take the size from the next int
        // instead of from the header.
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }
}
