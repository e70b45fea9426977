package app.zls.votemesh.core

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/**
 * Textbook RSA blind signature (Chaum-style, full-domain-hash).
 *
 * The scheme:
 *  * **Blind** (voter): `m' = H(m) · r^e mod n`.
 *  * **Sign**  (registrar, seeing only [m']): `s' = (m')^d mod n`.
 *  * **Unblind** (voter): `s = s' · r⁻¹ mod n = H(m)^d mod n`, a normal signature over `m`.
 *
 * Verification is `σ^e mod n == H(msg)` with `σ < n`. All modular maths is `java.math.BigInteger`.
 */
object BlindSig {
    data class Blinded(val blinded: ByteArray, val r: ByteArray)

    /** Full-domain hash into Z_n (counter-mode SHA-256). Draws `ceil(bitLength/8) - 1` bytes,
     *  so the result is below `n`. */
    private fun fullDomainHash(message: ByteArray, modulus: BigInteger): BigInteger {
        val bytes = (modulus.bitLength() + 7) / 8 - 1
        val out = ByteArray(bytes)
        var off = 0
        var counter = 0
        while (off < bytes) {
            val block = sha256(WireWriter().int(counter).bytes(message).toBytes())
            val take = minOf(block.size, bytes - off)
            System.arraycopy(block, 0, out, off, take)
            off += take
            counter++
        }
        return BigInteger(1, out)
    }

    private fun pub(der: ByteArray): RSAPublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der)) as RSAPublicKey
    private fun priv(der: ByteArray): RSAPrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(der)) as RSAPrivateKey

    /**
     * 1. pick a random `r > 1` of `bitLength(n) - 1` bits with `gcd(r, n) = 1`,
     * 2. `m' = H(m) · r^e mod n`.
     */
    fun blind(message: ByteArray, registrarPubEncoded: ByteArray): Blinded {
        val key = pub(registrarPubEncoded)
        val n = key.modulus
        val rnd = SecureRandom()
        var r = BigInteger.ZERO
        while (true) {
            r = BigInteger(n.bitLength() - 1, rnd)
            if (r > BigInteger.ONE && r.gcd(n) == BigInteger.ONE) break
        }
        val mPrime = fullDomainHash(message, n).multiply(r.modPow(key.publicExponent, n)).mod(n)
        return Blinded(mPrime.toByteArray(), r.toByteArray())
    }

    /** Generate a fresh 2048-bit RSA key for a registrar. */
    fun generateKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** REGISTRAR: `s' = (m')^d mod n`, blind and cheap (one modpow). */
    fun signBlinded(blinded: ByteArray, registrarPrivEncoded: ByteArray): ByteArray {
        val key = priv(registrarPrivEncoded)
        val mPrime = BigInteger(1, blinded)
        val sPrime = mPrime.modPow(key.privateExponent, key.modulus).toByteArray()
        return sPrime
    }

    /** VOTER: `s = s' · r⁻¹ mod n` removes the blind. */
    fun unblind(blindSig: ByteArray, r: ByteArray, registrarPubEncoded: ByteArray): ByteArray {
        val n = pub(registrarPubEncoded).modulus
        val s = BigInteger(1, blindSig)
            .multiply(BigInteger(1, r).modInverse(n))
            .mod(n)
        return s.toByteArray()
    }

    /** Verify `σ^e mod n == H(msg)`; any failure (e.g. a bad key) yields false. */
    fun verify(message: ByteArray, signature: ByteArray, registrarPubEncoded: ByteArray): Boolean =
        try {
            val k = pub(registrarPubEncoded)
            val s = BigInteger(1, signature)
            s < k.modulus && s.modPow(k.publicExponent, k.modulus) == fullDomainHash(message, k.modulus)
        } catch (e: Exception) {
            false
        }

}
