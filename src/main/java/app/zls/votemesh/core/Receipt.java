/*
 * Models a signed receipt. create stamps the current time, signs a version-3 payload of message
 * id, kind, time and issuer key, and keeps the signature. encode writes payload then signature as
 * two length-prefixed fields, and decode reads them back in that order. Payload and id are built
 * on first access and cached, with the id being the SHA-256 of payload followed by signature.
 * verify accepts only a 32-byte message id, a kind of DELIVERED or READ, and a signature Crypto
 * accepts over the rebuilt payload.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/** A signed acknowledgement that the issuer received message [messageId]. */
public final class Receipt {

    public static final Receipt.Companion Companion = new Receipt.Companion();
    public static final int DELIVERED = 1;
    public static final int READ = 2;
    /**
     * Arrays are stored as passed and handed out by the getters without copying, so changing one
     * after getPayload or getId has run leaves the cached values out of step with the fields.
     */
    private final byte[] messageId;
    private final int kind;
    private final long atMillis;
    private final byte[] issuerPub;
    private final byte[] signature;
    private final Lazy payloadLazy;
    private final Lazy idLazy;

    public Receipt(byte[] messageId, int kind, long atMillis, byte[] issuerPub, byte[] signature) {
        this.messageId = messageId;
        this.kind = kind;
        this.atMillis = atMillis;
        this.issuerPub = issuerPub;
        this.signature = signature;
        ReceiptStep payloadLazy = new ReceiptStep(this, 0);
        this.payloadLazy = LazyKt.lazy(payloadLazy);
        ReceiptStep idLazy = new ReceiptStep(this, 1);
        this.idLazy = LazyKt.lazy(idLazy);
    }

    public static byte[] computePayload(Receipt receipt) {
        return receipt.buildPayload();
    }

    public static byte[] computeId(Receipt receipt) {
        return receipt.buildId();
    }

    private final byte[] buildId() {
        // Because the signature is hashed in too, two receipts with identical fields but different
        // signature bytes get different ids.
        return WireKt.sha256(ArraysKt.plus(this.getPayload(), this.signature));
    }

    private final byte[] buildPayload() {
        return new WireWriter().byte_(3).bytes(this.messageId).int_(this.kind).long_(this.atMillis).bytes(this.issuerPub).toBytes();
    }

    public final byte[] encode() {
        return new WireWriter().bytes(this.getPayload()).bytes(this.signature).toBytes();
    }

    public final long getAtMillis() {
        return this.atMillis;
    }

    public final byte[] getId() {
        return (byte[]) this.idLazy.getValue();
    }

    public final String getIdHex() {
        return WireKt.toHex(this.getId());
    }

    public final String getIssuerHex() {
        return WireKt.toHex(this.issuerPub);
    }

    public final byte[] getIssuerPub() {
        return this.issuerPub;
    }

    public final int getKind() {
        return this.kind;
    }

    public final byte[] getMessageId() {
        return this.messageId;
    }

    public final String getMessageIdHex() {
        return WireKt.toHex(this.messageId);
    }

    public final byte[] getPayload() {
        return (byte[]) this.payloadLazy.getValue();
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final boolean verify() {
        if (this.messageId.length == 32) {
            int kind = this.kind;
            // Kind must be 1 or 2, so kind 3 fails here without calling Crypto. The signature is
            // checked against the payload recomputed from the fields.
            if (1 <= kind && kind < 3 && Crypto.INSTANCE.verify(this.issuerPub, this.getPayload(), this.signature)) {
                return true;
            }
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public final Receipt create(byte[] messageId, int kind, Signer issuer) {
            long atMillis = System.currentTimeMillis();
            // Field order and version byte must match buildPayload exactly, or verify will
            // recompute a different payload and reject the receipt.
            byte[] payload = new WireWriter().byte_(3).bytes(messageId).int_(kind).long_(atMillis).bytes(issuer.getPublicKeyEncoded()).toBytes();
            return new Receipt(messageId, kind, atMillis, issuer.getPublicKeyEncoded(), issuer.sign(payload));
        }

        public final Receipt decode(byte[] data) {
            WireReader outer = new WireReader(data);
            byte[] payload = outer.bytes();
            byte[] signature = outer.bytes();
            WireReader r = new WireReader(payload);
            // byte_ is unsigned, so any first byte other than 3 rejects the record before its
            // fields are read.
            if (r.byte_() != 3) {
                throw new IllegalArgumentException("unsupported version");
            }
            return new Receipt(r.bytes(), r.int_(), r.long_(), r.bytes(), signature);
        }
    }
}
