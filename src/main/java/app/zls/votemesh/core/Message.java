/*
 * Represents a signed message with text, a mime type, a duration and an optional blob reference,
 * plus its checks and transport encoding. Companion.create stamps the current time, writes payload
 * version 5 and signs it with the sender. Companion.decode splits transport bytes into payload and
 * signature and reads fields in the same order. Payload and id are rebuilt lazily from the fields,
 * so verify checks the signature against bytes laid out exactly as create signed them.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class Message {

    public static final Message.Companion Companion = new Message.Companion(null);
    /**
     * Matches the inclusive upper bound verify applies to blobSize; 16777217 is the first rejected
     * size.
     */
    public static final long MAX_BLOB = 16_777_216; // 16 MiB, upper bound on an attached blob's size
    private final String text;
    private final String mime;
    private final long blobSize;
    private final byte[] blobHash;
    private final int durationMs;
    private final long sentMillis;
    private final byte[] senderPub;
    private final byte[] signature;
    private final Lazy payload$delegate;
    private final Lazy id$delegate;


    public Message (String text, String mime, long blobSize, byte[] blobHash, int durationMs, long sentMillis, byte[] senderPub, byte[] signature){
        this.text = text;
        this.mime = mime;
        this.blobSize = blobSize;
        this.blobHash = blobHash;
        this.durationMs = durationMs;
        this.sentMillis = sentMillis;
        this.senderPub = senderPub;
        this.signature = signature;
        // Field order here must equal the one in Companion.create and Companion.decode; the
        // version byte is 5, not the 3 used by direct messages.
        this.payload$delegate = LazyKt.lazy(() -> new WireWriter().byte_(5).string(text).string(mime).long_(blobSize).bytes(blobHash).int_(durationMs).long_(sentMillis).bytes(senderPub).toBytes());
        // Id covers payload and signature, so it changes if either changes.
        this.id$delegate = LazyKt.lazy(() -> WireKt.sha256(ArraysKt.plus(getPayload(), signature)));
    }

    public final String getText() {
        return text;
    }

    public final String getMime() {
        return mime;
    }

    public final long getBlobSize() {
        return blobSize;
    }

    public final byte[] getBlobHash() {
        return blobHash;
    }

    public final String getBlobHashHex() {
        return WireKt.toHex(blobHash);
    }

    public final int getDurationMs() {
        return durationMs;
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
        return (byte[]) payload$delegate.getValue();
    }

    public final byte[] getId() {
        return (byte[]) id$delegate.getValue();
    }

    public final String getIdHex() {
        return WireKt.toHex(getId());
    }

    public final String getSenderHex() {
        return WireKt.toHex(senderPub);
    }

    /**
     * Presence is decided by the hash only; a nonzero blobSize with an empty hash still counts as
     * no blob.
     */
    public final boolean getHasBlob() {
        return !(this.blobHash.length == 0);
    }

    public final boolean verify() {
        // Length counts UTF-16 code units, so 4096 is a limit in chars, not bytes.
        if (this.text.length() <= 4096) {
            if(0L <= this.blobSize){
                if(this.blobSize < 16777217L){
                    // A message needs content: blank text with no blob hash, such as "  ", fails.
                    if (!StringsKt.isBlank(this.text) || !(this.blobHash.length == 0)){
                        // A 32-byte hash also needs a positive size and a non-empty mime; an empty
                        // hash passes regardless of size or mime.
                        if(this.blobHash.length == 0 || this.blobHash.length == 32 && this.blobSize > 0L && this.mime.length() > 0){
                            return Crypto.INSTANCE.verify(this.senderPub, this.getPayload(), this.signature);
                        }
                    }
                }
            }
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

        public final Message create(String text, String mime, long blobSize, byte[] blobHash, int durationMs, Signer sender) {
            long sentMillis = System.currentTimeMillis();
            byte[] payload = new WireWriter().byte_(5).string(text).string(mime).long_(blobSize).bytes(blobHash).int_(durationMs).long_(sentMillis).bytes(sender.getPublicKeyEncoded()).toBytes();
            return new Message(text, mime, blobSize, blobHash, durationMs, sentMillis, sender.getPublicKeyEncoded(), sender.sign(payload));
        }

        public final Message decode(byte[] data) {
            WireReader envelope = new WireReader(data);
            byte[] payload = envelope.bytes();
            byte[] signature = envelope.bytes();
            WireReader reader = new WireReader(payload);
            // Any version other than 5 throws IllegalArgumentException, so a payload starting with
            // 3 is rejected here.
            if (reader.byte_() != 5) {
                throw new IllegalArgumentException("unsupported version");
            } else {
               // Arguments are evaluated left to right, so the reader consumes fields in payload
               // order.
               return new Message(reader.string(), reader.string(), reader.long_(), reader.bytes(), reader.int_(), reader.long_(), reader.bytes(), signature);
            }
        }
    }
}
