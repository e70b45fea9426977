/*
 * Holds an EC identity key pair as encoded bytes and signs payloads with SHA256withECDSA. generate
 * creates a fresh secp256r1 pair, and passing previously saved public and private encodings to the
 * constructor rebuilds an equivalent signer.
 */
package app.zls.votemesh.core;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

/** Software ECDSA identity key. */
public final class SoftSigner implements Signer {

    public static final SoftSigner.Companion Companion = new SoftSigner.Companion();
    private final byte[] publicKeyEncoded;
    /**
     * PKCS#8 encoding, as produced by getEncoded on the generated private key; sign parses it with
     * the EC KeyFactory.
     */
    private final byte[] privateKeyEncoded;

    public SoftSigner(byte[] publicKeyEncoded, byte[] privateKeyEncoded) {
        this.publicKeyEncoded = publicKeyEncoded;
        this.privateKeyEncoded = privateKeyEncoded;
    }

    public final byte[] getPrivateKeyEncoded() {
        return this.privateKeyEncoded;
    }

    @Override
    public byte[] getPublicKeyEncoded() {
        return this.publicKeyEncoded;
    }

    @Override
    public byte[] sign(byte[] payload) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            // The private key is re-parsed from its encoding on every call, so bad key bytes
            // surface here rather than at construction.
            signature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(this.privateKeyEncoded)));
            signature.update(payload);
            byte[] bytes = signature.sign();
            return bytes;
        } catch (Throwable t) {
            // Checked exceptions such as InvalidKeySpecException propagate unchanged but
            // undeclared. sneakyThrow never returns, and the throw keyword only satisfies the
            // compiler's flow check.
            throw sneakyThrow(t);
        }
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        public final SoftSigner generate() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                // secp256r1 is the NIST P-256 curve, matching the EC KeyFactory used when signing.
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair keyPair = generator.generateKeyPair();
                byte[] publicKeyEncoded = keyPair.getPublic().getEncoded();
                byte[] privateKeyEncoded = keyPair.getPrivate().getEncoded();
                return new SoftSigner(publicKeyEncoded, privateKeyEncoded);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }
}
