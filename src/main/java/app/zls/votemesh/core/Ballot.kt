package app.zls.votemesh.core

/**
 * One cast ballot, signed by its voter key. On secret elections it also carries
 * tokens, each a (registrar slot, RSA blind signature over the voter key) pair.
 */
class Ballot(
    val electionId: ByteArray,
    val choice: Int,
    val castMillis: Long,
    val voterPub: ByteArray,
    val tokens: List<Pair<Int, ByteArray>>,
    val signature: ByteArray,
) {
    private val payload: ByteArray by lazy { payloadOf(electionId, choice, castMillis, voterPub, tokens) }

    fun encode(): ByteArray = WireWriter().bytes(payload).bytes(signature).toBytes()

    /** Hash of the payload and signature. */
    val id: ByteArray by lazy { sha256(payload + signature) }
    val idHex: String get() = toHex(id)
    val voterHex: String get() = toHex(voterPub)

    fun verify(): Boolean =
        choice >= 0 && Crypto.verify(voterPub, payload, signature)

    /**
     * A secret ballot is valid when it carries at least the election's threshold of tokens
     * from distinct registrar slots, each a valid blind signature over this ballot's voter key
     * by that slot's registrar key. On a cleartext election, tokens are forbidden.
     */
    fun verifyFor(election: Election): Boolean {
        if (!verify() || !electionId.contentEquals(election.id) || choice !in election.options.indices) return false
        // A ballot whose cast time falls outside the election's window is rejected.
        if (!election.acceptsBallotAt(castMillis)) return false
        if (!election.isSecret) return tokens.isEmpty()
        val slots = tokens.map { it.first }
        if (slots.size < election.threshold) return false
        if (slots.toSet().size != slots.size) return false // unique slots
        if (slots.isNotEmpty() && slots.any { it !in election.registrarRsaPubs.indices }) return false
        return tokens.all { BlindSig.verify(voterPub, it.second, election.registrarRsaPubs[it.first]) }
    }

    companion object {
        private const val VERSION: Byte = 5

        private fun payloadOf(electionId: ByteArray, choice: Int, castMillis: Long, voterPub: ByteArray, tokens: List<Pair<Int, ByteArray>>): ByteArray {
            val w = WireWriter().byte(VERSION).bytes(electionId).int(choice).long(castMillis).bytes(voterPub).int(tokens.size)
            for (t in tokens) w.int(t.first).bytes(t.second)
            return w.toBytes()
        }

        fun create(election: Election, choice: Int, signer: Signer, tokens: List<Pair<Int, ByteArray>> = emptyList()): Ballot {
            require(choice in election.options.indices) { "invalid choice" }
            require(election.isSecret == tokens.isNotEmpty()) { "token/election mismatch" }
            val castMillis = System.currentTimeMillis()
            val payload = payloadOf(election.id, choice, castMillis, signer.publicKeyEncoded, tokens)
            return Ballot(election.id, choice, castMillis, signer.publicKeyEncoded, tokens, signer.sign(payload))
        }

        fun decode(data: ByteArray): Ballot {
            val outer = WireReader(data)
            val payload = outer.bytes()
            val signature = outer.bytes()
            val r = WireReader(payload)
            if (r.byte() != VERSION) throw IllegalArgumentException("unsupported version")
            val id = r.bytes()
            val choice = r.int()
            val castMillis = r.long()
            val voterPub = r.bytes()
            val tn = r.int()
            // at most 64 tokens
            if (tn < 0 || tn >= 65) throw IllegalArgumentException("bad token count")
            val tokens = ArrayList<Pair<Int, ByteArray>>(tn)
            repeat(tn) { tokens.add(Pair(r.int(), r.bytes())) }
            return Ballot(id, choice, castMillis, voterPub, tokens, signature)
        }
    }
}
