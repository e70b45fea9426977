/* Stand-in for Nearby's Payload (com.google.android.gms.nearby.connection.Payload), BYTES type. */
package com.google.android.gms.nearby.connection;

public final class Payload {
    public final long id;
    private final byte[] bytes;

    /** type 1 = BYTES, the only kind the app sends. */
    public Payload(long id, int type, byte[] bytes, Object file, Object stream) {
        this.id = id;
        this.bytes = bytes;
    }

    public byte[] asBytes() {
        return bytes;
    }
}
