package app.zls.votemesh.core

/**
 * Signed statement from the publisher that [apkHash] is the build [versionName]
 * (internal version [versionCode]). The signature verifies offline against the publisher
 * pubkey embedded in the APK itself.
 */
class AppUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkHash: ByteArray,
    val apkSize: Long,
    val releasedMillis: Long,
    val signature: ByteArray,
) {
    private val payload: ByteArray by lazy {
        WireWriter().byte(VERSION).int(versionCode).string(versionName).bytes(apkHash).long(apkSize).long(releasedMillis).toBytes()
    }

    fun encode(): ByteArray = WireWriter().bytes(payload).bytes(signature).toBytes()

    val id: ByteArray by lazy { sha256(payload + signature) }

    /** SHA-256 of the APK this update attests to. */
    val apkHashHex: String get() = toHex(apkHash)
    val idHex: String get() = toHex(id)

    /** Verify against a publisher pubkey, by default the one embedded in the APK.
     *
     *  Inputs are sanity-bounded before the signature check: versionCode must be > 0, the hash
     *  the SHA-256 length, size ≥ 1 and ≤ [MAX_APK]. */
    fun verify(publisherPub: ByteArray = PUBLISHER_PUB): Boolean =
        versionCode > 0 && apkHash.size == 32 && apkSize in 1..MAX_APK &&
            Crypto.verify(publisherPub, payload, signature)

    companion object {
        const val VERSION: Byte = 3
        /** Absolute ceiling on an advertised APK size. */
        const val MAX_APK: Long = 64L shl 20

        /** The publisher's P-256 public key (SubjectPublicKeyInfo DER), embedded in the APK so
         *  clients can verify offline. */
        val PUBLISHER_PUB: ByteArray = hexToBytes(
            "3059301306072a8648ce3d020106082a8648ce3d030107034200042f092b5295fb9" +
                "8cef337bfff2fa74e3e01e8eff583119d4e623b3864e9bfdd479ba3f55e5ee134c" +
                "73756a7eb4f26e556a35b39c1d20531610e4ab41d72d14b2b",
        )

        fun create(versionCode: Int, versionName: String, apkHash: ByteArray, apkSize: Long, publisher: Signer): AppUpdate {
            val released = System.currentTimeMillis()
            val payload = WireWriter().byte(VERSION).int(versionCode).string(versionName)
                .bytes(apkHash).long(apkSize).long(released).toBytes()
            return AppUpdate(versionCode, versionName, apkHash, apkSize, released, publisher.sign(payload))
        }

        fun decode(data: ByteArray): AppUpdate {
            val outer = WireReader(data)
            val payload = outer.bytes()
            val signature = outer.bytes()
            val r = WireReader(payload)
            if (r.byte() != VERSION) throw IllegalArgumentException("unsupported version")
            return AppUpdate(r.int(), r.string(), r.bytes(), r.long(), r.long(), signature)
        }
    }
}
