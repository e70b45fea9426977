/*
 * Reads fields one after another from an in-memory byte array: unsigned bytes, 4- and 8-byte
 * big-endian integers, and byte fields prefixed by a 4-byte length. Each call consumes the next
 * field, so callers must read in the exact order the fields were written.
 */
package app.zls.votemesh.core;

import kotlin.text.Charsets;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Reads big-endian, length-prefixed wire fields. */
public final class WireReader {

    public static final WireReader.Companion Companion = new WireReader.Companion();
    public static final int MAX_FIELD = 1048576;
    private final DataInputStream input;

    public WireReader(byte[] data) {
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final int byte_() {
        try {
            return this.input.readUnsignedByte();
        }
        catch (Throwable iAE) {
            throw sneakyThrow(iAE);
        }
    }

    public final byte[] bytes() {
        byte[] field;
        try {
            int n = this.input.readInt();
            // Length must be 0..MAX_FIELD (1048576). For example, a prefix of 0xFFFFFFFF reads as
            // -1 and is rejected before any allocation.
            if (n < 0 || 0x100000 < n) {
                throw new IllegalArgumentException("field too large: " + n);
            }
            field = new byte[n];
            // readFully throws EOFException if fewer than n bytes remain.
            this.input.readFully(field);
            return field;
        }
        catch (Throwable iAE) {
            throw sneakyThrow(iAE);
        }
    }

    public final boolean hasMore() throws IOException {
        // available on a ByteArrayInputStream is the exact count of unread bytes.
        return 0 < this.input.available();
    }

    public final int int_() {
        try {
            return this.input.readInt();
        }
        catch (Throwable iAE) {
            throw sneakyThrow(iAE);
        }
    }

    public final long long_() {
        try {
            return this.input.readLong();
        }
        catch (Throwable iAE) {
            throw sneakyThrow(iAE);
        }
    }

    public final String string() {
        // A string field is a length-prefixed byte field decoded as UTF-8.
        return new String(this.bytes(), Charsets.UTF_8);
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
