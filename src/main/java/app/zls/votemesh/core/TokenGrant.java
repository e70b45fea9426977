/*
 * Represents a registrar's signed answer to a token request. create binds the election id, the
 * request's id, the registrar index, the blind signature and the issuer key into a version-5
 * payload and signs it with the issuer. encode and decode carry payload and signature as two
 * length-prefixed fields. Payload and id (SHA-256 of payload then signature) are computed lazily
 * and cached. verify requires a non-empty blind signature and a valid issuer signature over the
 * rebuilt payload.
 */
package app.zls.votemesh.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

/** A registrar's signed blind signature answering a [TokenRequest]. */
public final class TokenGrant {

    public static final TokenGrant.Companion Companion = new TokenGrant.Companion();
    private final byte[] electionId;
    /**
     * Id of the TokenRequest being answered, that is the SHA-256 of that request's payload and
     * signature, so a grant refers to one exact signed request.
     */
    private final byte[] requestId;
    private final int registrarIndex;
    /**
     * Bytes returned by the registrar for the request's blinded value, stored and signed as they
     * are.
     */
    private final byte[] blindSig;
    private final byte[] issuerPub;
    private final byte[] signature;
    private final Lazy payloadLazy;
    private final Lazy idLazy;

    public TokenGrant(byte[] electionId, byte[] requestId, int registrarIndex, byte[] blindSig, byte[] issuerPub, byte[] signature) {
        this.electionId = electionId;
        this.requestId = requestId;
        this.registrarIndex = registrarIndex;
        this.blindSig = blindSig;
        this.issuerPub = issuerPub;
        this.signature = signature;
        TokenGrantStep payloadLazy = new TokenGrantStep(this, 0);
        this.payloadLazy = LazyKt.lazy(payloadLazy);
        TokenGrantStep idLazy = new TokenGrantStep(this, 1);
        this.idLazy = LazyKt.lazy(idLazy);
    }

    public static byte[] computePayload(TokenGrant tokenGrant) {
        return tokenGrant.buildPayload();
    }

    public static byte[] computeId(TokenGrant tokenGrant) {
        return tokenGrant.buildId();
    }

    private final byte[] buildId() {
        return WireKt.sha256(ArraysKt.plus(this.getPayload(), this.signature));
    }

    private final byte[] buildPayload() {
        return new WireWriter().byte_(5).bytes(this.electionId).bytes(this.requestId).int_(this.registrarIndex).bytes(this.blindSig).bytes(this.issuerPub).toBytes();
    }

    public final byte[] encode() {
        return new WireWriter().bytes(this.getPayload()).bytes(this.signature).toBytes();
    }

    public final byte[] getBlindSig() {
        return this.blindSig;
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

    public final String getIssuerHex() {
        return WireKt.toHex(this.issuerPub);
    }

    public final byte[] getIssuerPub() {
        return this.issuerPub;
    }

    public final byte[] getPayload() {
        return (byte[]) this.payloadLazy.getValue();
    }

    public final int getRegistrarIndex() {
        return this.registrarIndex;
    }

    public final byte[] getRequestId() {
        return this.requestId;
    }

    public final String getRequestIdHex() {
        return WireKt.toHex(this.requestId);
    }

    public final byte[] getSignature() {
        return this.signature;
    }

    public final boolean verify() {
        boolean z = false;
        // A non-empty blind signature is the only field precondition. For example, a grant whose
        // blindSig has length 0 returns false without calling Crypto.
        if ((this.blindSig.length == 0 ? 1 : 0) != 0) {
            return z;
        }
        if (Crypto.INSTANCE.verify(this.issuerPub, this.getPayload(), this.signature)) {
            z = true;
        }
        return z;
    }

    public static final class Companion {

        private Companion() {
        }

        public final TokenGrant create(Election election, TokenRequest request, int index, byte[] blindSig, Signer issuer) {
            // Same field order as buildPayload. A change to one must also be made to the other and
            // to decode, or signatures stop verifying and decoding misreads fields.
            byte[] payload = new WireWriter().byte_(5).bytes(election.getId()).bytes(request.getId()).int_(index).bytes(blindSig).bytes(issuer.getPublicKeyEncoded()).toBytes();
            return new TokenGrant(election.getId(), request.getId(), index, blindSig, issuer.getPublicKeyEncoded(), issuer.sign(payload));
        }

        public final TokenGrant decode(byte[] data) {
            WireReader outer = new WireReader(data);
            byte[] payload = outer.bytes();
            byte[] signature = outer.bytes();
            WireReader r = new WireReader(payload);
            if (r.byte_() != 5) {
                throw new IllegalArgumentException("unsupported version");
            }
            // Left-to-right argument evaluation reads election id, request id, index, blind
            // signature and issuer key in the order they were written.
            return new TokenGrant(r.bytes(), r.bytes(), r.int_(), r.bytes(), r.bytes(), signature);
        }
    }
}
