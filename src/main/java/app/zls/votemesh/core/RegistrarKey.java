/*
 * Represents a registrar's announced RSA key signed by an identity key. create stamps the time,
 * builds a version-5 payload of RSA key, time and identity key, and signs it. encode frames
 * payload then signature as two length-prefixed fields, and decode reads them back in that order.
 * Payload and id are built lazily and cached, and the id is the SHA-256 of payload plus signature.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/**
 * A registrar's publication of its RSA public key, signed by its identity key.
 */
public final class RegistrarKey {

    public static final RegistrarKey.Companion Companion = new RegistrarKey.Companion();
    private final byte[] rsaPub;
    private final long announcedMillis;
    private final byte[] identityPub;
    private final byte[] signature;
    private final Lazy payloadLazy;
    private final Lazy idLazy;

    public RegistrarKey(byte[] rsaPub, long announcedMillis, byte[] identityPub, byte[] signature) {
        this.rsaPub = rsaPub;
        this.announcedMillis = announcedMillis;
        this.identityPub = identityPub;
        this.signature = signature;
        RegistrarKeyStep payloadLazy = new RegistrarKeyStep(this, 0);
        this.payloadLazy = LazyKt.lazy(payloadLazy);
        RegistrarKeyStep idLazy = new RegistrarKeyStep(this, 1);
        this.idLazy = LazyKt.lazy(idLazy);
    }

    public static byte[] computePayload(RegistrarKey registrarKey) {
        return registrarKey.buildPayload();
    }

    public static byte[] computeId(RegistrarKey registrarKey) {
        return registrarKey.buildId();
    }

    private final byte[] buildId() {
        return WireKt.sha256(ArraysKt.plus(this.getPayload(), this.signature));
    }

    private final byte[] buildPayload() {
        return new WireWriter().byte_(5).bytes(this.rsaPub).long_(this.announcedMillis).bytes(this.identityPub).toBytes();
    }

    public final byte[] encode() {
        return new WireWriter().bytes(this.getPayload()).bytes(this.signature).toBytes();
    }

    public final long getAnnouncedMillis() {
        return this.announcedMillis;
    }

    /**
     * Hex of the first 8 bytes of the identity key's SHA-256, so always 16 lowercase hex
     * characters.
     */
    public final String getFingerprintHex() {
        return WireKt.toHex(RecordsKt.fingerprintOf(this.identityPub));
    }

    public final byte[] getId() {
        return (byte[]) this.idLazy.getValue();
    }

    public final String getIdHex() {
        return WireKt.toHex(this.getId());
    }

    public final String getIdentityHex() {
        return WireKt.toHex(this.identityPub);
    }

    public final byte[] getIdentityPub() {
        return this.identityPub;
    }

    public final byte[] getPayload() {
        return (byte[]) this.payloadLazy.getValue();
    }

    public final byte[] getRsaPub() {
        return this.rsaPub;
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final boolean verify() {
        boolean z = false;
        // An empty RSA key returns false before Crypto is called. Otherwise the result is whatever
        // Crypto reports for the identity key's signature over the rebuilt payload.
        if ((this.rsaPub.length == 0 ? 1 : 0) != 0) {
            return z;
        }
        if (Crypto.INSTANCE.verify(this.identityPub, this.getPayload(), this.signature)) {
            z = true;
        }
        return z;
    }

    public static final class Companion {

        private Companion() {
        }

        public final RegistrarKey create(byte[] rsaPub, Signer identity) {
            long now = System.currentTimeMillis();
            // Must mirror buildPayload field for field. The same now value goes into both the
            // payload and the constructor, so the stored time matches what was signed.
            byte[] payload = new WireWriter().byte_(5).bytes(rsaPub).long_(now).bytes(identity.getPublicKeyEncoded()).toBytes();
            // getPublicKeyEncoded is called twice here, and the signed bytes and the stored bytes
            // must be identical for verify to succeed.
            return new RegistrarKey(rsaPub, now, identity.getPublicKeyEncoded(), identity.sign(payload));
        }

        public final RegistrarKey decode(byte[] data) {
            WireReader outer = new WireReader(data);
            byte[] payload = outer.bytes();
            byte[] signature = outer.bytes();
            WireReader reader = new WireReader(payload);
            if (reader.byte_() != 5) {
                throw new IllegalArgumentException("unsupported version");
            }
            // Java evaluates constructor arguments left to right, which is what makes the reader
            // consume fields in payload order: RSA key, time, identity key.
            return new RegistrarKey(reader.bytes(), reader.long_(), reader.bytes(), signature);
        }
    }
}
