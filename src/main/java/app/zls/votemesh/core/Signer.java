package app.zls.votemesh.core;

/**
 * Signs payloads with an identity key.
 */
public interface Signer {

    /** X.509 SubjectPublicKeyInfo encoding of the identity public key. */
    byte[] getPublicKeyEncoded();

    /**
     * The signature must be one that Crypto.verify accepts with getPublicKeyEncoded.
     */
    byte[] sign(byte[] payload);
}
