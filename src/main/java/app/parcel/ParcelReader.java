package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Reads the SafeParcel layout. An object is a header int 0xFFFF0000|0x4F45 and its body size,
 * then fields in any order. A field header keeps the id in its low 16 bits and the size in its high
 * 16 bits; a high half of 0xFFFF means the size follows as the next int. Fixed fields (boolean,
 * int, long) are always present; a variable field that is absent reads as null.
 */
public final class ParcelReader {
    public static final int OBJECT_HEADER = 0x4F45;

    private ParcelReader() {
    }

    public static int readSize(Parcel p, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return p.readInt();
    }

    /**
     * Reads an object header and returns the position where the object's body ends.
     */
    public static int readHeader(Parcel p) {
        int header = p.readInt();
        int size = readSize(p, header);
        int start = p.dataPosition();
        if ((char) header != OBJECT_HEADER) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), p);
        }
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, p);
        }
        return end;
    }

    public static void skipField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void checkEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, p);
        }
    }

    public static boolean readBoolean(Parcel p, int header) {
        checkSize(p, header, 4);
        return p.readInt() != 0;
    }

    public static int readInt(Parcel p, int header) {
        checkSize(p, header, 4);
        return p.readInt();
    }

    public static long readLong(Parcel p, int header) {
        checkSize(p, header, 8);
        return p.readLong();
    }

    public static String readString(Parcel p, int header) {
        return readFramed(p, header, Parcel::readString);
    }

    public static IBinder readBinder(Parcel p, int header) {
        return readFramed(p, header, Parcel::readStrongBinder);
    }

    public static byte[] readByteArray(Parcel p, int header) {
        return readFramed(p, header, Parcel::createByteArray);
    }

    public static int[] readIntArray(Parcel p, int header) {
        return readFramed(p, header, Parcel::createIntArray);
    }

    public static <T> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        return readFramed(p, header, creator::createFromParcel);
    }

    public static <T> T[] readTypedArray(Parcel p, int header, Parcelable.Creator<T> creator) {
        return readFramed(p, header, in -> in.createTypedArray(creator));
    }

    public static <T> ArrayList<T> readTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        return readFramed(p, header, in -> in.createTypedArrayList(creator));
    }

    private static void checkSize(Parcel p, int header, int expected) {
        int size = readSize(p, header);
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
    }

    /**
     * A variable field: its size, then the framework's own encoding; size 0 reads as null. The
     * position ends at the field's end whatever the read used.
     */
    private static <T> T readFramed(Parcel p, int header, Function<Parcel, T> read) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = read.apply(p);
        p.setDataPosition(start + size);
        return value;
    }

    static final class ParseException extends RuntimeException {
        ParseException(String message, Parcel p) {
            super(message + " Parcel: pos=" + p.dataPosition() + " size=" + p.dataSize());
        }
    }
}
