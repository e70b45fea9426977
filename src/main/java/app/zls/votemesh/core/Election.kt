package app.zls.votemesh.core

/**
 * Election descriptor (protocol v5). Created and signed by its creator; the id is bound to the
 * signed payload and its signature, so a descriptor can neither be forged nor silently altered.
 *
 * v5 carries two opt-in controls:
 *  - [closeMillis] — an end-of-voting deadline, signed, so votes timestamped after it are not
 *    accepted.
 *  - [roll] — the creator-published eligible-voter roster, signed. Entries are fingerprints
 *    ([fingerprintOf]) of allowed identity keys. An empty roll means *open* — anyone may vote.
 */
class Election(
    val question: String,
    val options: List<String>,
    val creatorPub: ByteArray,
    val createdMillis: Long,
    /** End of voting (epoch ms), or 0 = open-ended. */
    val closeMillis: Long,
    /** Blind-registrar public keys. Empty → a public election. */
    val registrarRsaPubs: List<ByteArray>,
    /** Registrar signatures required to accept a ballot (1..n); 0 for a public election. */
    val threshold: Int,
    /** Eligible-voter roster — fingerprints of identity keys. Empty → open election. */
    val roll: List<ByteArray>,
    val signature: ByteArray,
) {
    /**
     * Recomputed from the fields, not kept from the received bytes, so the id and signature check
     * always cover exactly what this object holds.
     */
    val payload: ByteArray by lazy { computePayload(this) }

    /** SHA-256 over (payload ‖ signature). */
    val id: ByteArray by lazy { computeId(this) }
    val idHex: String get() = id.toHex()

    /**
     * Any value of 0 or below counts as no deadline here.
     */
    val hasDeadline: Boolean get() = closeMillis > 0
    val registrarCount: Int get() = registrarRsaPubs.size
    val isSecret: Boolean get() = registrarRsaPubs.isNotEmpty()
    val isRestricted: Boolean get() = roll.isNotEmpty()

    /** True once the creator's end-of-voting moment has passed (ballots are frozen). */
    fun isClosed(now: Long = System.currentTimeMillis()): Boolean = hasDeadline && now > closeMillis

    /** True if a ballot cast at [at] is inside the voting window (always true with no deadline). */
    fun acceptsBallotAt(at: Long): Boolean = !hasDeadline || at <= closeMillis

    /** True if this identity may vote: open election, or its fingerprint is on the roster. */
    fun isEligible(identityPubEncoded: ByteArray): Boolean {
        if (roll.isEmpty()) return true
        val fp = fingerprintOf(identityPubEncoded)
        // contentEquals compares the bytes; == on ByteArray would only compare references.
        return roll.any { it.contentEquals(fp) }
    }

    /**
     * decode reads these back in the same order: payload, then signature.
     */
    fun encode(): ByteArray = WireWriter().bytes(payload).bytes(signature).toBytes()

    fun verify(): Boolean {
        // decode checks only counts and the version, so the threshold and deadline rules are
        // enforced here and nowhere else.
        if (question.isBlank() || options.size !in 2..64) return false
        // A deadline must fall strictly after creation. For example, created 1000 with close 1000
        // is rejected.
        if (closeMillis != 0L && closeMillis <= createdMillis) return false
        if (registrarRsaPubs.isEmpty()) {
            if (threshold != 0) return false
        } else {
            val n = registrarRsaPubs.size
            // With 3 registrars, a threshold of 1, 2 or 3 passes; 0 or 4 fails.
            if (threshold !in 1..n) return false
            if (registrarRsaPubs.any { it.isEmpty() }) return false
        }
        // The key checked is the creatorPub carried in the payload itself.
        return Crypto.verify(creatorPub, payload, signature)
    }

    companion object {
        /**
         * Create and sign a new election. With no blind registrars it is a *public* election
         * (threshold 0, no secrecy); otherwise [threshold] registrar signatures are required.
         * Set [closeMillis] for a hard end-of-voting deadline. To restrict voting to a known set,
         * pass the fingerprints of their identity keys via [roll].
         */
        fun create(
            question: String,
            options: List<String>,
            signer: Signer,
            registrarRsaPubs: List<ByteArray> = emptyList(),
            threshold: Int = if (registrarRsaPubs.isEmpty()) 0 else registrarRsaPubs.size,
            roll: List<ByteArray> = emptyList(),
            closeMillis: Long = 0,
        ): Election {
            val created = System.currentTimeMillis()
            require(closeMillis == 0L || closeMillis > created) { "close time must be in the future" }
            require(if (registrarRsaPubs.isEmpty()) threshold == 0 else threshold in 1..registrarRsaPubs.size) {
                "threshold must be between 1 and the number of registrars"
            }
            val payload = payloadOf(question, options, signer.publicKeyEncoded, created, closeMillis,
                registrarRsaPubs, threshold, roll)
            return Election(question, options, signer.publicKeyEncoded, created, closeMillis,
                registrarRsaPubs, threshold, roll, signer.sign(payload))
        }

        private fun computePayload(e: Election): ByteArray =
            payloadOf(e.question, e.options, e.creatorPub, e.createdMillis, e.closeMillis,
                e.registrarRsaPubs, e.threshold, e.roll)

        /**
         * The signature is part of the hash, so re-signing an identical payload yields a different
         * id.
         */
        private fun computeId(e: Election): ByteArray = sha256(e.payload + e.signature)

        /** The signed portion — everything except the signature itself. */
        private fun payloadOf(question: String, options: List<String>, creatorPub: ByteArray, createdMillis: Long,
                              closeMillis: Long, registrarRsaPubs: List<ByteArray>, threshold: Int,
                              roll: List<ByteArray>): ByteArray {
            // The field order and version byte must mirror decode exactly, or ids and signatures
            // will not match.
            val pw = WireWriter()
                .byte(5)
                .string(question)
                .int(options.size)
            options.forEach { pw.string(it) }
            pw.bytes(creatorPub).long(createdMillis).long(closeMillis)
                .int(registrarRsaPubs.size)
            registrarRsaPubs.forEach { pw.bytes(it) }
            pw.int(threshold).int(roll.size)
            roll.forEach { pw.bytes(it) }
            return pw.toBytes()
        }

        fun decode(data: ByteArray): Election {
            val r = WireReader(data)
            val payload = r.bytes()
            val sig = r.bytes()
            val pr = WireReader(payload)
            val version = pr.byte()
            require(version.toInt() == 5) { "unsupported version" }
            val question = pr.string()
            val optionCount = pr.int()
            // Each count is bounded before MutableList allocates from it. Threshold and
            // closeMillis are left for verify().
            require(optionCount in 2..64) { "bad option count" }
            val options = MutableList(optionCount) { pr.string() }
            val creatorPub = pr.bytes()
            val createdMillis = pr.long()
            val closeMillis = pr.long()
            val registrarCount = pr.int()
            require(registrarCount in 0..64) { "bad registrar count" }
            val registrars = MutableList(registrarCount) { pr.bytes() }
            val threshold = pr.int()
            val rollSize = pr.int()
            // Capped at 1,000,000 entries.
            require(rollSize in 0..1_000_000) { "bad roll size" }
            val roll = MutableList(rollSize) { pr.bytes() }
            return Election(question, options, creatorPub, createdMillis, closeMillis, registrars, threshold, roll, sig)
        }
    }
}
