/*
 * Checks the safe-parcel readers and writers in this package through Android's Parcel under
 * Robolectric. Every Nearby event type is written and read back through its CREATOR and compared
 * field by field. A file content object is read back through its file descriptor. The readers are
 * shown to skip unknown field numbers and to read sizes too large for 16 bits, and malformed
 * parcels are refused with ParseException messages whose text the tests fix.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import app.parcel2.Address;
import app.parcel2.Blob;
import app.parcel2.Header;
import app.parcel2.Item;
import app.parcel2.Option;
import app.parcel2.Tag;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeParcelTest {
    /**
     * One shared payload reused by many fields; round-tripped arrays are compared by content, so
     * sharing does not hide a lost copy.
     */
    private static final byte[] B = {1, 2, 3};

    @Test
    public void everyNearbyEventComesBackThroughItsCreatorWithEveryField() throws Exception {
        // Each list holds one default instance, which is enough to show that a list field survives
        // the trip.
        Batch batch = new Batch(new Status2(1), new Label("label"), B, true, list(new Item()), list(new Tag()),
                list(new Option()), new Toggles(true, false), new Rank(9));
        MediaInfo media = new MediaInfo(7L, "phone", 2, "http://img", 99L, "EP01", B, new byte[] {4},
                list(new Level(3)), 4, new byte[0], batch, 5, 6, "y");
        Blob blob = new Blob("device", B, new byte[] {5}, null, 4);
        FileMetadata payload = new FileMetadata();
        payload.id = 42L;
        payload.type = 1;
        payload.bytes = B;
        payload.path = "path";
        payload.uri = Uri.parse("content://files/1");
        payload.offset = 5L;
        payload.isProtected = true;
        payload.createdAt = 77L;
        payload.mediaId = "media";
        payload.data = "data";
        Header update = new Header();
        update.timestamp = 42L;
        update.value = 1;
        update.duration = 3L;
        update.offset = 3L;
        Flag flag = new Flag();
        flag.value = 4;
        // Most events nest the same media and blob objects, so those fields are checked again
        // inside each event.
        List<Parcelable> events = Arrays.asList(
                new Envelope("EP01", 3, 1, 2, media, blob),
                new Attachment("EP01", "Alice", "1234", true, B, new byte[] {6}, null, true, 5, media, blob, 6),
                new Snapshot("EP01", 13, B, 2, media, blob),
                new Notice("EP01", 1, media, blob),
                new Session("EP01", 2, new Address(), 3, blob),
                new BluetoothEntry("EP01", "service", "Bob",
                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), B, 2, blob),
                new Note("EP01", 1, blob),
                new Subscription("EP01", payload, true, 2, media, blob),
                new Request("EP01", update, 1, media, blob),
                flag);
        for (Parcelable event : events) {
            // Reading uses the creator found on the written object's class, so a writer and reader
            // that disagree fail either here or at the class check below.
            Object back = roundTrip(event);
            assertEquals(event.getClass(), back.getClass());
            assertSameFields(event.getClass().getSimpleName(), event, back);
        }
    }

    @Test
    public void fileContentReadsTheLengthPrefixedBytesItsDescriptorHolds() throws Exception {
        File file = File.createTempFile("content", ".bin");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // The file holds a 4-byte length of 3 followed by the three bytes, which the read
            // below expects to find behind the descriptor.
            out.writeInt(3);
            out.write(B);
        }
        FileContent content = new FileContent();
        content.descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // Robolectric reads a parcelled descriptor only once the original is closed: this flag closes it.
        FileContent back = (FileContent) roundTrip(content, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        assertArrayEquals(B, back.bytes);
        // A content object with no descriptor comes back with an empty array, not null.
        assertArrayEquals(new byte[0], ((FileContent) roundTrip(new FileContent())).bytes);
        file.delete();
    }

    @Test
    public void unknownFieldsAreSkippedAndLongSizesRead() {
        Parcel p = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(p);
        p.writeInt(0xFFFF0001); // field 1, an int, with its size in the next int
        p.writeInt(4);
        p.writeInt(7);
        ParcelWriter.writeLong(p, 5, 123L); // unknown, short size
        ParcelWriter.writeString(p, 6, "skip me"); // unknown, long size
        char[] text = new char[40_000]; // 80,000 bytes: more than a 16-bit size can say
        Arrays.fill(text, 'x');
        ParcelWriter.writeString(p, 2, new String(text));
        ParcelWriter.finishObjectHeader(p, start);
        p.setDataPosition(0);
        // Counter is expected to read fields 1 and 2 only, so fields 5 and 6 must be skipped by
        // their sizes for field 2's text to be reached intact.
        Counter counter = (Counter) Counter.CREATOR.createFromParcel(p);
        assertEquals(7, counter.value);
        assertEquals(new String(text), counter.text);
        // After reading, the position sits at the object's end with nothing left unread.
        assertEquals(p.dataSize(), p.dataPosition());
        p.recycle();
    }

    @Test
    public void overrunsAndMisreadsAreRefused() {
        Parcel p = Parcel.obtain();
        // A hand-written object header: the marker word, then the size word on the next line.
        p.writeInt(0xFFFF0000 | ParcelReader.OBJECT_HEADER);
        p.writeInt(100); // body size past the parcel's end
        p.writeInt(0);
        // The message gives the body start as 8, after the two header ints, and its end as 8 + 100
        // = 108, past the 12-byte parcel.
        assertRefused(p, Flag.CREATOR, "Size read is invalid start=8 end=108");

        p = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(p);
        ParcelWriter.writeInt(p, 1, 4);
        // Steps back to the size word before the body and shrinks it to 4, so the body ends at 12
        // while field 1's header and value run on to 16.
        p.setDataPosition(start - 4);
        p.writeInt(4); // the object ends inside field 1
        assertRefused(p, Flag.CREATOR, "Overread allowed size end=12");

        p = Parcel.obtain();
        start = ParcelWriter.beginObjectHeader(p);
        ParcelWriter.writeInt(p, 1, 4); // field 1 of a Header is a long
        ParcelWriter.finishObjectHeader(p, start);
        // The reader checks the declared size against the 8 bytes a long needs before reading
        // anything.
        assertRefused(p, Header.CREATOR, "Expected size 8 got 4 (0x4)");

        p = Parcel.obtain();
        p.writeInt(0xFFFF0000 | 0x1234);
        p.writeInt(0);
        // Any id other than the object-header id in the low 16 bits is refused before a body is
        // read.
        assertRefused(p, Flag.CREATOR, "Expected object header. Got 0xffff1234");
    }

    /**
     * Rewinds to 0, expects the creator to throw ParseException with a message that starts with
     * the given text followed by the parcel position, then recycles the parcel.
     */
    private static void assertRefused(Parcel p, Parcelable.Creator<?> creator, String message) {
        p.setDataPosition(0);
        ParcelReader.ParseException e =
                assertThrows(ParcelReader.ParseException.class, () -> creator.createFromParcel(p));
        assertTrue(e.getMessage(), e.getMessage().startsWith(message + " Parcel: pos="));
        p.recycle();
    }

    static Object roundTrip(Parcelable value) {
        return roundTrip(value, 0);
    }

    static Object roundTrip(Parcelable value, int flags) {
        Parcel p = Parcel.obtain();
        try {
            p.writeTypedObject(value, flags);
            p.setDataPosition(0);
            Object back = p.readTypedObject(creatorOf(value));
            // Fails if the read left bytes behind, so writer and reader must agree on the full
            // length.
            p.enforceNoDataAvail();
            return back;
        } finally {
            p.recycle();
        }
    }

    private static Parcelable.Creator<?> creatorOf(Object value) {
        try {
            return (Parcelable.Creator<?>) value.getClass().getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Compares public instance fields, going into the project's own parcelables and lists. */
    static void assertSameFields(String path, Object expected, Object actual) throws IllegalAccessException {
        // Lists are compared element by element, and each element's path gets its index, such as
        // events.media.levels[0].
        if (expected instanceof List) {
            List<?> e = (List<?>) expected;
            List<?> a = (List<?>) actual;
            assertEquals(path, e.size(), a.size());
            for (int i = 0; i < e.size(); i++) {
                assertSameFields(path + "[" + i + "]", e.get(i), a.get(i));
            }
            return;
        }
        // A null expected value gets an empty name and so falls to deepEquals, which passes only
        // if actual is null as well.
        String pkg = expected == null ? "" : expected.getClass().getName();
        if (!pkg.startsWith("app.parcel") && !pkg.startsWith("com.google.android.gms.nearby.connection.")) {
            // Values outside the project's and Nearby's packages, byte arrays included, are
            // compared by deepEquals, so arrays match by content.
            assertTrue(path + ": " + expected + " != " + actual, Objects.deepEquals(expected, actual));
            return;
        }
        assertNotNull(path, actual);
        assertEquals(path, expected.getClass(), actual.getClass());
        // getFields returns public fields, inherited ones included; static ones such as CREATOR
        // are skipped.
        for (Field f : expected.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                assertSameFields(path + "." + f.getName(), f.get(expected), f.get(actual));
            }
        }
    }

    private static <T> ArrayList<T> list(T item) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }
}
