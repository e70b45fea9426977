/*
 * Stand-in for the device's Android Keystore JCA provider ("AndroidKeyStore"), which only a real
 * phone has. It keeps EC key pairs in memory per process, answers the KeyStore and
 * KeyPairGenerator calls DeviceIdentity makes, and fails a StrongBox request as a phone without
 * StrongBox does. The start example and the tests call install() before the app needs the key.
 */
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.StrongBoxUnavailableException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class AndroidKeyStoreProvider extends Provider {
    /**
     * Keys live only in this process's memory and are gone after a restart, unlike the Android
     * Keystore, which keeps them on the device.
     */
    static final Map<String, KeyPair> KEYS = Collections.synchronizedMap(new HashMap<>());

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory stand-in for the Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    /** Registers this provider, replacing any other (or another class loader's copy). */
    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") instanceof AndroidKeyStoreProvider) return;
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /**
     * This is a bare Certificate, not the self-signed X.509 certificate the real keystore returns,
     * and verify always throws.
     */
    static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public PublicKey getPublicKey() { return key; }
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public String toString() { return "KeyCertificate[" + key.getAlgorithm() + "]"; }
        @Override public void verify(PublicKey k) { throw new UnsupportedOperationException(); }
        @Override public void verify(PublicKey k, String p) { throw new UnsupportedOperationException(); }
    }

    public static final class Store extends KeyStoreSpi {
        private static Certificate cert(String alias) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }

        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public Certificate engineGetCertificate(String alias) { return cert(alias); }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter prot) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null
                    : new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {cert(alias)});
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = cert(alias);
            return c == null ? null : new Certificate[] {c};
        }

        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        /**
         * No creation date is kept here, while the real keystore reports one for each entry.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        /**
         * Importing keys is refused, though the real keystore accepts imported entries.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class Generator extends java.security.KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec.isStrongBoxBacked()) throw new StrongBoxUnavailableException("StrongBox unavailable");
            try {
                KeyPairGenerator platform = KeyPairGenerator.getInstance("EC");
                // Only the spec's curve parameters are used; purposes, digests and authentication
                // rules are ignored, while the real generator binds them to the key.
                platform.initialize(spec.getAlgorithmParameterSpec());
                // These are ordinary software keys whose private encoding can be read, whereas
                // real keystore private keys return null from getEncoded.
                KeyPair pair = platform.generateKeyPair();
                KEYS.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new java.security.ProviderException(e);
            }
        }
    }
}
