/*
 * Checks ECDSA signatures: verify decodes an X.509-encoded EC public key, runs SHA256withECDSA
 * over the payload and reports the result as a boolean.
 */
package app.zls.votemesh.core;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class Crypto {
    /**
     * Shared instance through which the static verify reaches the private key decoder.
     */
    public static final Crypto INSTANCE = new Crypto();

    private Crypto() {
    }

    private PublicKey decodePublic(byte[] encoded) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Throws on bytes that are not a valid X.509 EC key; verify turns that into false.
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** False on a bad key, a bad signature or any other failure. */
    public static boolean verify(byte[] publicKeyEncoded, byte[] payload, byte[] sig) {
        try {
            Signature sig_ = Signature.getInstance("SHA256withECDSA");
            sig_.initVerify(INSTANCE.decodePublic(publicKeyEncoded));
            sig_.update(payload);
            return sig_.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }
}
