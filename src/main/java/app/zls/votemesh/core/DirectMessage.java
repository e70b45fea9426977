/*
 * Holds a direct message envelope, rebuilds its signed payload and id from its fields, checks it,
 * and converts it to and from transport bytes. Companion.create stamps the current time, signs the
 * payload with the sender's Signer and builds the message. Companion.decode splits transport bytes
 * into payload and signature and reads the fields back. Payload and id are computed lazily from
 * the fields, so verify and encode see the bytes create signed only while both payload layouts
 * stay identical. Inner is the plaintext body, encoded and decoded on its own.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A direct message sealed to one recipient. The envelope carries the recipient's fingerprint,
 * the sender's public key and sizes in the clear; the body is ciphertext.
 *
 * Wire format (version 3):
 *   payload   = byte(3) bytes(recipientFp) bytes(ephPub) bytes(nonce) bytes(ciphertext)
 *               bytes(blobHash) long(blobSize) long(sentMillis) bytes(senderPub)
 *   id        = sha256(payload ++ signature)
 *   signature = sender's signature over payload
 *   transport = bytes(payload) bytes(signature)
 *
 * `blobHash` names an optional encrypted media blob (empty = text-only).
 * The decrypted body is an [Inner]: text · mime · durationMs.
 */
public final class DirectMessage {

    public static final Companion Companion = new Companion(null);
    /**
     * Must be exactly 8 bytes for verify to pass.
     */
    private final byte[] recipientFp;
    private final byte[] ephPub;
    private final byte[] nonce;
    private final byte[] ciphertext;
    private final byte[] blobHash;
    private final long blobSize;
    private final long sentMillis;
    private final byte[] senderPub;
    private final byte[] signature;
    /**
     * Payload bytes, built once on first access from the fields in wire order; the id is derived
     * from them.
     */
    private final Lazy payload$delegate;
    private final Lazy id$delegate;

    public DirectMessage(byte[] recipientFp, byte[] ephPub, byte[] nonce, byte[] ciphertext,
                         byte[] blobHash, long blobSize, long sentMillis, byte[] senderPub,
                         byte[] signature) {
        this.recipientFp = recipientFp;
        this.ephPub = ephPub;
        this.nonce = nonce;
        this.ciphertext = ciphertext;
        this.blobHash = blobHash;
        this.blobSize = blobSize;
        this.sentMillis = sentMillis;
        this.senderPub = senderPub;
        this.signature = signature;
        this.payload$delegate = LazyKt.lazy(() -> new WireWriter().byte_(3).bytes(recipientFp).bytes(ephPub).bytes(nonce).bytes(ciphertext).bytes(blobHash).long_(blobSize).long_(sentMillis).bytes(senderPub).toBytes());
        // Hashing payload plus signature means a different signature over the same payload yields
        // a different id.
        this.id$delegate = LazyKt.lazy(() -> WireKt.sha256(ArraysKt.plus(getPayload(), signature)));
    }

    public final byte[] getRecipientFp() {
        return recipientFp;
    }

    public final byte[] getEphPub() {
        return ephPub;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    public final byte[] getCiphertext() {
        return ciphertext;
    }

    public final byte[] getBlobHash() {
        return blobHash;
    }

    public final String getBlobHashHex() {
        return WireKt.toHex(this.blobHash);
    }

    public final long getBlobSize() {
        return blobSize;
    }

    public final long getSentMillis() {
        return sentMillis;
    }

    public final byte[] getSenderPub() {
        return senderPub;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final byte[] getPayload() {
        return (byte[]) this.payload$delegate.getValue();
    }

    public final byte[] getId() {
        return (byte[]) this.id$delegate.getValue();
    }

    public final String getIdHex() {
        return WireKt.toHex(this.getId());
    }

    public final String getRecipientFpHex() {
        return WireKt.toHex(this.recipientFp);
    }

    public final String getSenderHex() {
        return WireKt.toHex(this.senderPub);
    }

    /**
     * True only when a blob hash is present; blobSize alone does not mark a blob.
     */
    public final boolean getHasBlob() {
        return !(this.blobHash.length == 0);
    }

    public final boolean verify() {
        // Structural checks run before the signature, so malformed envelopes are rejected without
        // any crypto work.
        if (this.recipientFp.length != 8) {
            return false;
        } else if (this.ephPub.length == 0) {
            return false;
        } else if (this.ciphertext.length == 0) {
            return false;
        } else if (!(0L <= this.blobSize ? this.blobSize < 16777217L : false)) {
            return false;
        } else if (!(this.blobHash.length == 0 || this.blobHash.length == 32 && this.blobSize > 0L)) {
            return false;
        } else {
            // The signature must come from senderPub, the same key that is inside the signed
            // payload.
            return Crypto.INSTANCE.verify(this.senderPub, this.getPayload(), this.signature);
        }
    }

    /**
     * Frames payload then signature with WireWriter.bytes, the order Companion.decode reads them
     * back.
     */
    public final byte[] encode() {
        return new WireWriter().bytes(this.getPayload()).bytes(this.signature).toBytes();
    }

    public static final class Inner {

        public static final Inner.Companion Companion = new Inner.Companion(null);
        private final String text;
        private final String mime;
        private final int durationMs;

        public Inner(String text, String mime, int durationMs) {
            this.text = text;
            this.mime = mime;
            this.durationMs = durationMs;
        }

        public final String getText() {
            return this.text;
        }

        public final String getMime() {
            return this.mime;
        }

        public final int getDurationMs() {
            return this.durationMs;
        }

        /**
         * Field order text, mime, durationMs must match Companion.decode below.
         */
        public final byte[] encode() {
            return new WireWriter().string(this.text).string(this.mime).int_(this.durationMs).toBytes();
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final Inner decode(byte[] data) {
                WireReader reader = new WireReader(data);
                // Java evaluates arguments left to right, so the reader consumes text, mime, then
                // durationMs in encoded order.
                return new Inner(reader.string(), reader.string(), reader.int_());
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final DirectMessage create(byte[] recipientFp, byte[] ephPub, byte[] nonce, byte[] ciphertext, byte[] blobHash, long blobSize, Signer sender) {
            long sentMillis = System.currentTimeMillis();
            // Same layout as the lazy payload in the constructor; if the two drift apart, verify
            // on the built message fails.
            byte[] payload = new WireWriter().byte_(3).bytes(recipientFp).bytes(ephPub).bytes(nonce).bytes(ciphertext).bytes(blobHash).long_(blobSize).long_(sentMillis).bytes(sender.getPublicKeyEncoded()).toBytes();
            return new DirectMessage(recipientFp, ephPub, nonce, ciphertext, blobHash, blobSize, sentMillis, sender.getPublicKeyEncoded(), sender.sign(payload));
        }

        public final DirectMessage decode(byte[] data) {
            WireReader envelope = new WireReader(data);
            byte[] payload = envelope.bytes();
            byte[] signature = envelope.bytes();
            WireReader reader = new WireReader(payload);
            // Only version 3 payloads are accepted; other versions throw IllegalArgumentException
            // before any field is read.
            if (!(reader.byte_() == 3)) {
                throw new IllegalArgumentException("unsupported version");
            } else {
                // Arguments are read left to right, matching the field order written by create and
                // the constructor.
                return new DirectMessage(reader.bytes(), reader.bytes(), reader.bytes(), reader.bytes(), reader.bytes(), reader.long_(), reader.long_(), reader.bytes(), signature);
            }
        }
    }
}
