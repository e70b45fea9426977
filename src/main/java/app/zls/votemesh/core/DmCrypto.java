package app.zls.votemesh.core;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

/**
 * The cryptography behind direct messages: ECDH key agreement over P-256 and AES-GCM sealing,
 * all of it plain JDK crypto.
 */
public final class DmCrypto {

    private static final String CURVE = "secp256r1";
    private static final byte[] DOMAIN = "votemesh-dm-v1".getBytes(Charsets.UTF_8);
    private static final byte[] BLOB_DOMAIN = "blob".getBytes(Charsets.UTF_8);
    private static final int GCM_TAG_BITS = 128;
    private static final int NONCE_BYTES = 12;

    public static final DmCrypto INSTANCE = new DmCrypto();

    private DmCrypto() {
    }

    /** Mint a fresh encryption key pair: (X.509 public, PKCS#8 private) encodings. */
    public final Pair<byte[], byte[]> generateEncPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            // secp256r1 is the standard name for the P-256 curve.
            generator.initialize(new ECGenParameterSpec(CURVE));
            KeyPair pair = generator.generateKeyPair();
            return new Pair<>(pair.getPublic().getEncoded(), pair.getPrivate().getEncoded());
        } catch (Throwable thrown) {
            // Checked JCA exceptions escape unchecked and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Derive the AES-256 message key from a PKCS#8 private key and a peer's X.509 public key.
     * [ephPubEncoded] and [recipientEncPub] are bound into the hash as well.
     *
     * key = sha256(DOMAIN ++ ECDH(myPriv, peerPub) ++ ephPub ++ recipientEncPub)
     */
    public final byte[] deriveKey(byte[] myPrivEncoded, byte[] peerPubEncoded, byte[] ephPubEncoded,
                                  byte[] recipientEncPub) {
        try {
            KeyFactory factory = KeyFactory.getInstance("EC");
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(factory.generatePrivate(new PKCS8EncodedKeySpec(myPrivEncoded)));
            agreement.doPhase(factory.generatePublic(new X509EncodedKeySpec(peerPubEncoded)), true);
            byte[] shared = agreement.generateSecret();
            // Both sides must concatenate in exactly this order with the same ephPub and
            // recipientEncPub. Otherwise the keys differ and open returns null. The SHA-256 output
            // is 32 bytes, which gives an AES-256 key.
            return WireKt.sha256(ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(DOMAIN, shared), ephPubEncoded), recipientEncPub));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** AES-GCM under a fresh random nonce; returns (nonce, ciphertext). */
    public final Pair<byte[], byte[]> seal(byte[] key, byte[] plaintext) {
        try {
            // Each seal draws a fresh 12-byte random nonce. It is returned so the receiver can
            // open the message.
            byte[] nonce = new byte[NONCE_BYTES];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(GCM_TAG_BITS, nonce));
            // GCM appends the 128-bit tag, so the ciphertext is 16 bytes longer than the
            // plaintext; 100 bytes in gives 116 out.
            return new Pair<>(nonce, cipher.doFinal(plaintext));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Null if the ciphertext does not decrypt or authenticate. */
    public final byte[] open(byte[] key, byte[] nonce, byte[] ciphertext) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(GCM_TAG_BITS, nonce));
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            // A wrong key, a bad nonce or a tag mismatch all give null.
            return null;
        }
    }

    // ── per-message media blob ──────────────────────────────────────────────
    //
    // A message's media blob is encrypted under a key derived from the message key rather than
    // riding inside the envelope.

    /** The key a message's media blob is sealed under: sha256(messageKey ++ "blob"). */
    public final byte[] blobKey(byte[] messageKey) {
        // The suffix makes the blob key differ from the message key it is derived from.
        return WireKt.sha256(ArraysKt.plus(messageKey, BLOB_DOMAIN));
    }

    /** AES-GCM with a fixed all-zero nonce, so each blob key must seal only one blob. */
    public final byte[] sealBlob(byte[] messageKey, byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // With a fixed nonce the output is deterministic: the same message key and bytes
            // always give the same ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(this.blobKey(messageKey), "AES"), new GCMParameterSpec(128, new byte[12]));
            byte[] sealed = cipher.doFinal(bytes);
            return sealed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Null if it does not verify — a forged or tampered blob is rejected. */
    public final byte[] openBlob(byte[] messageKey, byte[] ciphertext) {
        byte[] opened;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.blobKey(messageKey), "AES"), new GCMParameterSpec(128, new byte[12]));
            opened = cipher.doFinal(ciphertext);
        } catch (Exception e) {
            opened = null;
        }
        return opened;
    }

    // Rethrows checked JCA exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable propagates unchanged. The return type only
        // lets callers write `throw`.
        throw (T) thrown;
    }
}
