package app.zls.votemesh.core

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/**
 * Hardware-backed device identity key (P-256) in the Android Keystore.
 *
 * Signing happens inside the keystore; the private key material never leaves it. The public SPKI
 * is used as the identity. StrongBox is attempted first (API 28+); if unavailable, a regular
 * keystore key is generated instead.
 */
class DeviceIdentity private constructor(
    private val publicKeyEncoded: ByteArray,
    private val alias: String,
    val inStrongBox: Boolean,
) : Signer {
    override fun getPublicKeyEncoded(): ByteArray = publicKeyEncoded

    override fun sign(payload: ByteArray): ByteArray {
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = ks.getEntry(alias, null) as KeyStore.PrivateKeyEntry
        return Signature.getInstance("SHA256withECDSA").run {
            initSign(entry.privateKey); update(payload); sign()
        }
    }

    val fingerprint: String get() = toHex(sha256(publicKeyEncoded)).uppercase()

    companion object {
        private const val ALIAS = "votemesh-identity-v1"
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"

        private fun obtainKeyPair(strongBox: Boolean): KeyPair {
            val spec = KeyGenParameterSpec.Builder(
                ALIAS,
                // signing only
                KeyProperties.PURPOSE_SIGN,
            )
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .apply { if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) setIsStrongBoxBacked(true) }
                .build()
            val gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
            gen.initialize(spec)
            return gen.generateKeyPair()
        }

        fun obtain(): DeviceIdentity {
            val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
            // Reuse an existing key
            ks.getCertificate(ALIAS)?.let { return DeviceIdentity(it.publicKey.encoded, ALIAS, inStrongBox = false) }

            // Try StrongBox, fall back to a regular keystore key
            val inStrongBox = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            val kp = if (inStrongBox) {
                try {
                    obtainKeyPair(true)
                } catch (e: StrongBoxUnavailableException) {
                    return DeviceIdentity(obtainKeyPair(false).public.encoded, ALIAS, inStrongBox = false)
                }
            } else {
                return DeviceIdentity(obtainKeyPair(false).public.encoded, ALIAS, inStrongBox = false)
            }
            return DeviceIdentity(kp.public.encoded, ALIAS, inStrongBox = true)
        }
    }
}
