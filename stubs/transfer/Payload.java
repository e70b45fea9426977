/* Stand-in for Nearby's Payload (com.google.android.gms.nearby.connection.Payload), BYTES type. */
package transfer;

public final class Payload {
    public final long id;
    /** 1 = BYTES. */
    public final int type;
    private final byte[] bytes;

    public Payload(long id, int type, byte[] bytes, Object file, Object stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
    }

    public byte[] asBytes() {
        return bytes;
    }
}
