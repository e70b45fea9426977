/*
 * Converts between byte arrays and lowercase hex, and hashes with SHA-256. toHex output always
 * round-trips through hexToBytes.
 */
package app.zls.votemesh.core;

import java.security.MessageDigest;
import java.util.Arrays;


/**
 * Hex encoding and SHA-256 helpers for the wire format.
 */
public final class WireKt {

    static public final byte[] hexToBytes(String hex) {
        check: {
            // The whole input is validated before any allocation. Odd length or any character
            // outside 0-9 and a-f, including uppercase, throws; for example "0a" gives {10} while
            // "0A" throws.
            if (hex.length() % 2 != 0) {
                break check;
            }
            for (int i = 0; i < hex.length(); ++i) {
                if ("0123456789abcdef".indexOf(hex.charAt(i)) < 0) {
                    break check;
                }
            }
            int size = hex.length() / 2;
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; ++i) {
                int start = i * 2;
                // parseInt of two hex digits yields 0..255, and the byte cast maps 255 to -1.
                bytes[i] = (byte) Integer.parseInt(hex.substring(start, start + 2), 16);
            }
            return bytes;
        }
        throw new IllegalArgumentException("not lowercase hex");
    }

    static public final byte[] sha256(byte[] data) {
        try {
            // SHA-256 is required on every Java platform, so the catch only rethrows the checked
            // exception unchecked.
            return MessageDigest.getInstance("SHA-256").digest(data);
        }
        catch (Throwable iAE) {
            throw sneakyThrow(iAE);
        }
    }

    static public final String toHex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append((CharSequence)"");
            int count = 0;
            for (byte element : bytes) {
                int next = count + 1;
                if (next > 1) {
                    sb = sb.append((CharSequence)"");
                }
                sb.append(WireKt.formatByte(element));
                count = next;
            }
            sb.append((CharSequence)"");
            String string = sb.toString();
            return string;
        }
        catch (Throwable t) {
            throw t;
        }
    }

    private static final CharSequence formatByte(byte b) {
        // %02x on a Byte prints the unsigned value, so (byte)-1 becomes "ff" and 10 becomes "0a".
        return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
