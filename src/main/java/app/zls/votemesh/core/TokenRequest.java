/*
 * Represents a signed request for a registrar's blind signature in one election. create stamps the
 * time and signs a version-5 payload of election id, registrar index, blinded bytes, time and
 * identity key. encode writes payload then signature as two length-prefixed fields, and decode
 * reads them back after checking the version byte. The id, SHA-256 of payload followed by
 * signature, is what TokenGrant.create records as its request id. Payload and id are computed on
 * first use and cached.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/**
 * A request to a registrar for a blind signature on [blinded] for a specific election. Signed by the
 * requester's identity key.
 */
public final class TokenRequest {

    public static final TokenRequest.Companion Companion = new TokenRequest.Companion();
    private final byte[] electionId;
    /**
     * Selects the target registrar; verify requires it to be zero or more.
     */
    private final int registrarIndex;
    private final byte[] blinded;
    private final long requestedMillis;
    private final byte[] identityPub;
    private final byte[] signature;
    private final Lazy payloadLazy;
    private final Lazy idLazy;

    public TokenRequest(byte[] electionId, int registrarIndex, byte[] blinded, long requestedMillis, byte[] identityPub, byte[] signature) {
        this.electionId = electionId;
        this.registrarIndex = registrarIndex;
        this.blinded = blinded;
        this.requestedMillis = requestedMillis;
        this.identityPub = identityPub;
        this.signature = signature;
        TokenRequestStep payloadLazy = new TokenRequestStep(this, 0);
        this.payloadLazy = LazyKt.lazy(payloadLazy);
        TokenRequestStep idLazy = new TokenRequestStep(this, 1);
        this.idLazy = LazyKt.lazy(idLazy);
    }

    public static byte[] computePayload(TokenRequest tokenRequest) {
        return tokenRequest.buildPayload();
    }

    public static byte[] computeId(TokenRequest tokenRequest) {
        return tokenRequest.buildId();
    }

    private final byte[] buildId() {
        return WireKt.sha256(ArraysKt.plus(this.getPayload(), this.signature));
    }

    private final byte[] buildPayload() {
        // Field order here defines the signed bytes and must match create and decode.
        return new WireWriter().byte_(5).bytes(this.electionId).int_(this.registrarIndex).bytes(this.blinded).long_(this.requestedMillis).bytes(this.identityPub).toBytes();
    }

    public final byte[] encode() {
        return new WireWriter().bytes(this.getPayload()).bytes(this.signature).toBytes();
    }

    public final byte[] getBlinded() {
        return this.blinded;
    }

    public final String getElectionHex() {
        return WireKt.toHex(this.electionId);
    }

    public final byte[] getElectionId() {
        return this.electionId;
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

    public final int getRegistrarIndex() {
        return this.registrarIndex;
    }

    public final long getRequestedMillis() {
        return this.requestedMillis;
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final boolean verify() {
        // Both preconditions short-circuit before the signature check. Index -1 or an empty
        // blinded array returns false, while index 0 with one blinded byte goes on to Crypto.
        if (this.registrarIndex >= 0 && this.blinded.length != 0) {
            if (Crypto.INSTANCE.verify(this.identityPub, this.getPayload(), this.signature)) {
                return true;
            }
        }
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public final TokenRequest create(Election election, int registrarIndex, byte[] blinded, Signer identity) {
            long now = System.currentTimeMillis();
            // Mirrors buildPayload. The single now value is both signed and stored, so
            // requestedMillis matches the signed time.
            byte[] payload = new WireWriter().byte_(5).bytes(election.getId()).int_(registrarIndex).bytes(blinded).long_(now).bytes(identity.getPublicKeyEncoded()).toBytes();
            // election.getId() and identity.getPublicKeyEncoded() are called again here. They must
            // return the same bytes as above, or the stored fields won't match what was signed.
            return new TokenRequest(election.getId(), registrarIndex, blinded, now, identity.getPublicKeyEncoded(), identity.sign(payload));
        }

        public final TokenRequest decode(byte[] data) {
            WireReader outer = new WireReader(data);
            byte[] payload = outer.bytes();
            byte[] signature = outer.bytes();
            WireReader r = new WireReader(payload);
            if (r.byte_() != 5) {
                throw new IllegalArgumentException("unsupported version");
            }
            // Arguments evaluate left to right, so the reads follow the payload's order: election
            // id, index, blinded, time, identity key.
            return new TokenRequest(r.bytes(), r.int_(), r.bytes(), r.long_(), r.bytes(), signature);
        }
    }
}
