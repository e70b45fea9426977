package app.zls.votemesh.core;

import java.util.Arrays;

/** 8-byte fingerprint of a public key: the first 8 bytes of its SHA-256. */
public final class RecordsKt {

    private static final int VERSION = 5;

    public static final byte[] fingerprintOf(byte[] publicKeyEncoded) {
        // A 32-byte SHA-256 digest cut to 8 bytes gives 16 hex characters through toHex.
        byte[] copyOf = Arrays.copyOf(WireKt.sha256(publicKeyEncoded), 8);
        return copyOf;
    }
}
