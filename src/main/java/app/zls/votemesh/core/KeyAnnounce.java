/*
 * Represents a signed binding of an encryption public key to an identity key and moves it to and
 * from transport bytes. Companion.create stamps the current time, builds the payload and signs it
 * with the identity Signer. Companion.decode splits the transport into payload and signature and
 * reads the fields back. The payload and id are rebuilt lazily from the fields, so verify checks
 * the signature against bytes reconstructed in the same order create signed.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A signed announcement binding a device's encryption public key to its identity key.
 *
 * Wire format (version 3):
 *   payload   = byte(3) bytes(encPub) long(announcedMillis) bytes(identityPub)
 *   id        = sha256(payload ++ signature)
 *   transport = bytes(payload) bytes(signature)
 */
public final class KeyAnnounce {
    public static final Companion Companion = new Companion(null);
    private final byte[] encPub;
    private final long announcedMillis;
    private final byte[] identityPub;
    private final byte[] signature;
    /**
     * Computed once on first access; id depends on it, and the fields it reads are final, so both
     * reflect the constructor arguments.
     */
    private final Lazy payload$delegate;
    private final Lazy id$delegate;

    public KeyAnnounce(byte[] encPub, long announcedMillis, byte[] identityPub, byte[] signature) {
        this.encPub = encPub;
        this.announcedMillis = announcedMillis;
        this.identityPub = identityPub;
        this.signature = signature;
        this.payload$delegate = LazyKt.lazy(() -> new WireWriter().byte_(3).bytes(encPub).long_(announcedMillis).bytes(identityPub).toBytes());
        // Because the signature is hashed in, the id changes with the signature even when the
        // payload does not.
        this.id$delegate = LazyKt.lazy(() -> WireKt.sha256(ArraysKt.plus(getPayload(), signature)));
    }

    public final byte[] getEncPub() {
        return encPub;
    }

    public final long getAnnouncedMillis() {
        return announcedMillis;
    }

    public final byte[] getIdentityPub() {
        return identityPub;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final byte[] getPayload() {
        return (byte[]) payload$delegate.getValue();
    }

    public final byte[] getId() {
        return (byte[]) id$delegate.getValue();
    }

    public final String getIdHex() {
        return WireKt.toHex(getId());
    }

    public final String getIdentityHex() {
        return WireKt.toHex(identityPub);
    }

    /**
     * Fingerprint is taken over the identity key, not the encryption key.
     */
    public final String getFingerprintHex() {
        return WireKt.toHex(RecordsKt.fingerprintOf(identityPub));
    }

    public final boolean verify() {
        // An empty encryption key is rejected outright; otherwise the identity key must have
        // signed the payload.
        if (!(encPub.length == 0)) {
            return Crypto.INSTANCE.verify(identityPub, getPayload(), signature);
        }
        return false;
    }

    public final byte[] encode() {
        return new WireWriter().bytes(getPayload()).bytes(signature).toBytes();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final KeyAnnounce create(byte[] encPub, Signer identity) {
            long announcedMillis = System.currentTimeMillis();
            // Must keep the field order of the constructor's lazy payload, or verify fails on the
            // result.
            byte[] payload = new WireWriter().byte_(3).bytes(encPub).long_(announcedMillis).bytes(identity.getPublicKeyEncoded()).toBytes();
            return new KeyAnnounce(encPub, announcedMillis, identity.getPublicKeyEncoded(), identity.sign(payload));
        }

        public final KeyAnnounce decode(byte[] data) {
            WireReader envelope = new WireReader(data);
            byte[] payload = envelope.bytes();
            byte[] signature = envelope.bytes();
            WireReader reader = new WireReader(payload);
            // Only version 3 is accepted; other versions throw before fields are read.
            if (!(reader.byte_() == 3)) {
                throw new IllegalArgumentException("unsupported version");
            } else {
                return new KeyAnnounce(reader.bytes(), reader.long_(), reader.bytes(), signature);
            }
        }
    }
}
