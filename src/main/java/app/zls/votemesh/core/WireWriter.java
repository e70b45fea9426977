/*
 * Builds a byte array of big-endian fields written through a DataOutputStream into an in-memory
 * buffer. Each write method returns this so calls chain, and toBytes returns a copy of everything
 * written so far. Byte arrays and strings carry a four-byte length prefix, and IOException is
 * rethrown unchecked.
 */
package app.zls.votemesh.core;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Big-endian, length-prefixed wire format writer. */
public final class WireWriter {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);

    /**
     * Only the low eight bits are written, so 300 writes 0x2C.
     */
    public WireWriter byte_(int i) { try { out.writeByte(i); } catch (IOException e) { throw sneakyThrow(e); } return this; }
    public WireWriter long_(long l) { try { out.writeLong(l); } catch (IOException e) { throw sneakyThrow(e); } return this; }
    public WireWriter int_(int i) { try { out.writeInt(i); } catch (IOException e) { throw sneakyThrow(e); } return this; }
    public WireWriter bytes(byte[] v) {
        try { out.writeInt(v.length); out.write(v); } catch (IOException e) { throw sneakyThrow(e); }
        return this;
    }
    public WireWriter string(String v) { return bytes(v.getBytes(StandardCharsets.UTF_8)); }

    public byte[] toBytes() { return buf.toByteArray(); }

    /** Rethrows the given exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T { throw (T) thrown; }
}
