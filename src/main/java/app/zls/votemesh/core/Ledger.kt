package app.zls.votemesh.core

/**
 * In-memory record store and the home of the replication data model: the
 * ledger is **grow-only** (records are only ever added, never updated or
 * deleted).
 *
 * ### Tally at read time
 * Two ballots from the same voter for *different* options are equivocation:
 * both records are kept, and the tally drops that voter entirely. One ballot
 * per voter otherwise.
 *
 * ### Park-on-unknown
 * Child records (ballots, token requests/grants) can arrive before the
 * announcement that defines their context. Such records are parked against
 * the missing id and replayed when it appears, so the resulting set of
 * records does not depend on the order they were received in.
 *
 * ### Anonymous elections
 * A token request is only accepted when its identity is on the eligibility
 * list.
 *
 * Thread-safe: every public member is synchronized through the instance
 * monitor.
 */
class Ledger {
    /** Election id hex → announcement. */
    private val elections = LinkedHashMap<String, Election>()

    /** Ballot id hex → ballot. */
    private val ballots = LinkedHashMap<String, Ballot>()

    /** Token-request id hex → request. */
    private val requests = LinkedHashMap<String, TokenRequest>()

    /** Grant id hex → grant (grow-only: never deleted). */
    private val grants = LinkedHashMap<String, TokenGrant>()

    /** Board message id hex → public message. */
    private val messages = LinkedHashMap<String, Message>()

    /** DM id hex → direct message. */
    private val dms = LinkedHashMap<String, DirectMessage>()

    /** Key-announcement id hex → encryption-key announcement. */
    private val keyAnnounces = LinkedHashMap<String, KeyAnnounce>()

    /** Registrar-key id hex → registrar-key announcement. */
    private val registrarKeys = LinkedHashMap<String, RegistrarKey>()

    /** Witness-receipt id hex → receipt. */
    private val receipts = LinkedHashMap<String, Receipt>()

    /** App-update id hex → update. */
    private val updates = LinkedHashMap<String, AppUpdate>()

    /** Identity fingerprint hex → newest valid encryption-key announcement. */
    private val encKeyByFp = HashMap<String, KeyAnnounce>()

    /** Registrar fingerprint hex → newest valid registrar-key announcement. */
    private val registrarKeyByFp = HashMap<String, RegistrarKey>()

    /** Message id hex → (receipt kind → distinct issuer hexes). */
    private val receiptIndex = HashMap<String, HashMap<Int, MutableSet<String>>>()

    /** Election id hex → (voter identity hex → chosen option indexes). */
    private val byElection = HashMap<String, MutableMap<String, MutableSet<Int>>>()

    /** Request id hex → first grant stored for that request. */
    private val grantsByRequest = HashMap<String, TokenGrant>()

    /** Election id hex → (registrar index → identity hexes granted a token). */
    private val grantedByRegistrar = HashMap<String, HashMap<Int, MutableSet<String>>>()

    /** Election id hex → number of stored grants. */
    private val grantCount = HashMap<String, Int>()

    /**
     * Election id hex → records (ballots, token requests, grants) that
     * arrived before the election they refer to. Replayed once it does.
     */
    private val pending = HashMap<String, MutableList<Record>>()

    /**
     * Request id hex → grant records received before their request did.
     * Replayed by [addRequest] when the request lands.
     */
    private val pendingOnRequest = HashMap<String, MutableList<Record>>()

    /** Outcome of polymorphic insertion. */
    enum class Add { NEW, KNOWN, REJECTED, PENDING }

    /**
     * Idempotently add any record. Records that need an election (ballots,
     * token requests and grants) park until it arrives and are replayed when
     * it does. REJECTED returns for bad signatures or records that break the
     * election's rules.
     */
    @Synchronized
    fun add(record: Record): Add = when (record) {
        is Record.ElectionRecord -> addElection(record.election)
        is Record.BallotRecord -> addBallot(record.ballot)
        is Record.TokenRequestRecord -> addRequest(record.request)
        is Record.TokenGrantRecord -> addGrant(record.grant)
        is Record.MessageRecord -> addMessage(record.message)
        is Record.DirectMessageRecord -> addDm(record.dm)
        is Record.KeyAnnounceRecord -> addKeyAnnounce(record.announce)
        is Record.RegistrarKeyRecord -> addRegistrarKey(record.registrarKey)
        is Record.ReceiptRecord -> addReceipt(record.receipt)
        is Record.AppUpdateRecord -> addUpdate(record.update)
    }

    /** All election announcements — stable order on insertion. */
    @Synchronized
    fun allElections(): List<Election> = elections.values.toList()

    /** All ballots, including equivocation proofs — stable order on insertion. */
    @Synchronized
    fun allBallots(): List<Ballot> = ballots.values.toList()

    /** All token requests — stable order on insertion. */
    @Synchronized
    fun allRequests(): List<TokenRequest> = requests.values.toList()

    /** All token grants — stable order on insertion. */
    @Synchronized
    fun allGrants(): List<TokenGrant> = grants.values.toList()

    /** All board messages, oldest first. */
    @Synchronized
    fun allMessages(): List<Message> = messages.values.sortedBy { it.sentMillis }

    /** All key announcements — stable order on insertion. */
    @Synchronized
    fun allKeyAnnounces(): List<KeyAnnounce> = keyAnnounces.values.toList()

    /** All registrar-key announcements — stable order on insertion. */
    @Synchronized
    fun allRegistrarKeys(): List<RegistrarKey> = registrarKeys.values.toList()

    /** All witness receipts — stable order on insertion. */
    @Synchronized
    fun allReceipts(): List<Receipt> = receipts.values.toList()

    /** All app updates offered — stable order on insertion. */
    @Synchronized
    fun allUpdates(): List<AppUpdate> = updates.values.toList()

    /** The newest valid update on offer (highest versionCode), or null. */
    @Synchronized
    fun latestUpdate(): AppUpdate? = updates.values.maxByOrNull { it.versionCode }

    /** All stored direct messages, oldest first. */
    @Synchronized
    fun allDms(): List<DirectMessage> = dms.values.sortedBy { it.sentMillis }

    /**
     * The newest valid encryption-key announcement for an identity
     * fingerprint, or null when none has been seen. "Newest" resolves ties
     * by id so every node picks the same key.
     */
    @Synchronized
    fun encKeyForFingerprint(fpHex: String): KeyAnnounce? = encKeyByFp[fpHex]

    /** How many distinct witnesses signed a receipt of [kind] for the message. */
    @Synchronized
    fun receiptCount(messageIdHex: String, kind: Int): Int =
        receiptIndex[messageIdHex]?.get(kind)?.size ?: 0

    /** Whether [issuerHex] has signed a receipt of [kind] for the message. */
    @Synchronized
    fun hasReceiptFrom(messageIdHex: String, kind: Int, issuerHex: String): Boolean =
        receiptIndex[messageIdHex]?.get(kind)?.contains(issuerHex) == true

    /**
     * The newest valid registrar-key announcement for a registrar
     * fingerprint, or null when none has been seen. Same id-tiebreak rule as
     * [encKeyForFingerprint].
     */
    @Synchronized
    fun registrarKeyForFingerprint(fpHex: String): RegistrarKey? = registrarKeyByFp[fpHex]

    /** The first grant stored for a request, if any. */
    @Synchronized
    fun grantForRequest(requestIdHex: String): TokenGrant? = grantsByRequest[requestIdHex]

    /** How many grants exist for an election. */
    @Synchronized
    fun grantCount(electionIdHex: String): Int = grantCount[electionIdHex] ?: 0

    /**
     * The option index this identity has voted for, or null when it has not
     * voted or has voted for more than one option.
     */
    @Synchronized
    fun myChoice(electionIdHex: String, voterHex: String): Int? =
        byElection[electionIdHex]?.get(voterHex)?.singleOrNull()

    /**
     * The identity hexes that have received a grant for this election
     * through this registrar index.
     */
    @Synchronized
    fun grantedIdentities(electionIdHex: String, registrarIndex: Int): Set<String> =
        grantedByRegistrar[electionIdHex]?.get(registrarIndex)?.toSet() ?: emptySet()

    /** Stores a valid election and replays everything parked on it. */
    private fun addElection(election: Election): Add {
        if (!election.verify()) return Add.REJECTED

        val eid = election.idHex
        if (eid in elections) return Add.KNOWN

        elections[eid] = election

        // Replay anything that referenced this election.
        val pending = pending.remove(eid)
        if (pending != null) {
            for (record in pending) {
                add(record)
            }
        }

        return Add.NEW
    }

    /** Individual votes; the voter's choices are indexed per election. */
    private fun addBallot(ballot: Ballot): Add {
        if (!ballot.verify()) return Add.REJECTED

        val bid = ballot.idHex

        if (bid in ballots) return Add.KNOWN

        val eidHex = ballot.electionId.toHex()
        val election = elections[eidHex] ?: return park(eidHex, Record.BallotRecord(ballot))

        if (!ballot.verifyFor(election)) return Add.REJECTED

        // Open elections check the voter's eligibility here.
        if (!election.isSecret) {
            if (!election.isEligible(ballot.voterPub)) return Add.REJECTED
        }

        ballots[bid] = ballot

        val perVoter = byElection
            .getOrPut(eidHex) { HashMap() }

        perVoter
            .getOrPut(ballot.voterHex) { mutableSetOf() }
            .add(ballot.choice)

        return Add.NEW
    }

    /**
     * A token request is accepted only for a known secret election, a valid
     * registrar index and an eligible identity.
     */
    private fun addRequest(request: TokenRequest): Add {
        if (!request.verify()) return Add.REJECTED
        if (request.idHex in requests) return Add.KNOWN

        val election = elections[request.electionHex]
            ?: return park(request.electionHex, Record.TokenRequestRecord(request))

        if (!election.isSecret) return Add.REJECTED
        if (request.registrarIndex !in election.registrarRsaPubs.indices) return Add.REJECTED
        if (!election.isEligible(request.identityPub)) return Add.REJECTED

        requests[request.idHex] = request

        // Replay grants that arrived before this request.
        val parked = pendingOnRequest.remove(request.idHex)
        if (parked != null) {
            for (record in parked) {
                add(record)
            }
        }

        return Add.NEW
    }

    private fun addMessage(message: Message): Add {
        if (!message.verify()) return Add.REJECTED

        if (message.idHex in messages) return Add.KNOWN

        messages[message.idHex] = message

        return Add.NEW
    }

    private fun addDm(message: DirectMessage): Add {
        if (!message.verify()) return Add.REJECTED

        if (message.idHex in dms) return Add.KNOWN

        dms[message.idHex] = message

        return Add.NEW
    }

    /**
     * A grant is accepted only for a secret election, a valid registrar
     * index, a present request naming the same election and registrar, and an eligible
     * identity. Grants whose request is missing park until it arrives.
     */
    private fun addGrant(grant: TokenGrant): Add {
        if (!grant.verify()) return Add.REJECTED
        if (grant.idHex in grants) return Add.KNOWN

        val election = elections[grant.electionHex]
            ?: return park(grant.electionHex, Record.TokenGrantRecord(grant))

        if (!election.isSecret) return Add.REJECTED
        if (grant.registrarIndex !in election.registrarRsaPubs.indices) return Add.REJECTED

        val request = requests[grant.requestIdHex]

        if (request == null) {
            // Validly signed but context not here yet: park, replay when it lands.
            pendingOnRequest
                .getOrPut(grant.requestIdHex) { mutableListOf() }
                .add(Record.TokenGrantRecord(grant))

            return Add.PENDING
        }

        // Request and grant must name the same election and registrar.
        if (request.electionHex != grant.electionHex || request.registrarIndex != grant.registrarIndex) return Add.REJECTED
        if (!election.isEligible(request.identityPub)) return Add.REJECTED

        grants[grant.idHex] = grant
        grantCount[grant.electionHex] = (grantCount[grant.electionHex] ?: 0) + 1
        // Keep the first grant stored for a request.
        grantsByRequest.putIfAbsent(grant.requestIdHex, grant)

        grantedByRegistrar
            .getOrPut(grant.electionHex) { HashMap() }
            .getOrPut(grant.registrarIndex) { mutableSetOf() }
            .add(request.identityHex)

        return Add.NEW
    }

    /** Every valid announcement is kept; the index points at the newest one
     * per fingerprint, ties broken by id. */
    private fun addKeyAnnounce(announce: KeyAnnounce): Add {
        if (!announce.verify()) return Add.REJECTED

        if (announce.idHex in keyAnnounces) return Add.KNOWN

        keyAnnounces[announce.idHex] = announce

        val fpHex = announce.fingerprintHex
        val current = encKeyByFp[fpHex]

        if (current == null
            || announce.announcedMillis > current.announcedMillis
            || (announce.announcedMillis == current.announcedMillis && announce.idHex > current.idHex)
        ) {
            encKeyByFp[fpHex] = announce
        }

        return Add.NEW
    }

    /** Same newest-wins rule as [addKeyAnnounce], for registrar keys. */
    private fun addRegistrarKey(key: RegistrarKey): Add {
        if (!key.verify()) return Add.REJECTED

        if (key.idHex in registrarKeys) return Add.KNOWN

        registrarKeys[key.idHex] = key

        val fpHex = key.fingerprintHex
        val current = registrarKeyByFp[fpHex]

        if (current == null
            || key.announcedMillis > current.announcedMillis
            || (key.announcedMillis == current.announcedMillis && key.idHex > current.idHex)
        ) {
            registrarKeyByFp[fpHex] = key
        }

        return Add.NEW
    }

    private fun addReceipt(receipt: Receipt): Add {
        if (!receipt.verify()) return Add.REJECTED
        if (receipt.idHex in receipts) return Add.KNOWN

        receipts[receipt.idHex] = receipt
        receiptIndex
            .getOrPut(receipt.messageIdHex) { HashMap() }
            .getOrPut(receipt.kind) { mutableSetOf() }
            .add(receipt.issuerHex)
        return Add.NEW
    }

    private fun addUpdate(update: AppUpdate): Add {
        if (!update.verify()) return Add.REJECTED
        if (update.idHex in updates) return Add.KNOWN

        updates[update.idHex] = update
        return Add.NEW
    }

    private fun park(parkedUnderHex: String, record: Record): Add {
        pending.getOrPut(parkedUnderHex) { mutableListOf() }.add(record)

        return Add.PENDING
    }

    /**
     * The records behind a set of digest entries (`"E<id>"` / `"B<id>"` /
     * `"R<id>"` / `"G<id>"` / `"M<id>"` / `"D<id>"` / `"K<id>"` / `"P<id>"` / `"C<id>"` / `"U<id>"`)
     * that this ledger can actually deliver. Unknown entries are skipped.
     */
    @Synchronized
    fun recordsFor(ids: Collection<String>): List<Record> = buildList {
        for (raw in ids) {
            val hex = raw.drop(1)

            when (raw.firstOrNull()) {
                'E' -> elections[hex]?.let { Record.ElectionRecord(it) }?.let { add(it) }
                'B' -> ballots[hex]?.let { Record.BallotRecord(it) }?.let { add(it) }
                'R' -> requests[hex]?.let { Record.TokenRequestRecord(it) }?.let { add(it) }
                'G' -> grants[hex]?.let { Record.TokenGrantRecord(it) }?.let { add(it) }
                'M' -> messages[hex]?.let { Record.MessageRecord(it) }?.let { add(it) }
                'D' -> dms[hex]?.let { Record.DirectMessageRecord(it) }?.let { add(it) }
                'K' -> keyAnnounces[hex]?.let { Record.KeyAnnounceRecord(it) }?.let { add(it) }
                'P' -> registrarKeys[hex]?.let { Record.RegistrarKeyRecord(it) }?.let { add(it) }
                'C' -> receipts[hex]?.let { Record.ReceiptRecord(it) }?.let { add(it) }
                'U' -> updates[hex]?.let { Record.AppUpdateRecord(it) }?.let { add(it) }
            }
        }
    }

    /** The digest: flat entries of a type letter followed by the record id. */
    @Synchronized
    fun digest(): Set<String> = buildSet {
        elections.keys.forEach { add("E$it") }
        ballots.keys.forEach { add("B$it") }
        requests.keys.forEach { add("R$it") }
        grants.keys.forEach { add("G$it") }
        messages.keys.forEach { add("M$it") }
        dms.keys.forEach { add("D$it") }
        keyAnnounces.keys.forEach { add("K$it") }
        registrarKeys.keys.forEach { add("P$it") }
        receipts.keys.forEach { add("C$it") }
        updates.keys.forEach { add("U$it") }
    }

    @Synchronized
    fun ballotCount(): Int = ballots.size

    @Synchronized
    fun election(idHex: String): Election? = elections[idHex]

    /**
     * Fold this election's votes into a tally. Each voter counts for one
     * option; a voter who split their ballots counts for none and is tallied
     * as an equivocator.
     */
    @Synchronized
    fun tally(electionIdHex: String): Tally? {
        val election = elections[electionIdHex] ?: return null

        val counts = IntArray(election.options.size)

        var equivocators = 0

        byElection[electionIdHex]?.values?.forEach { choices ->
            val only = choices.singleOrNull()

            if (only != null) {
                counts[only] += 1
            } else {
                equivocators += 1
            }
        }

        return Tally(election, counts, equivocators)
    }

    data class Tally(
        val election: Election,
        val counts: IntArray,
        val equivocators: Int,
    )

    sealed class Record {
        data class ElectionRecord(val election: Election) : Record() {
            override fun toString(): String = "E(election=$election)"
        }

        data class BallotRecord(val ballot: Ballot) : Record() {
            override fun toString(): String = "B(ballot=$ballot)"
        }

        data class TokenRequestRecord(val request: TokenRequest) : Record() {
            override fun toString(): String = "R(request=$request)"
        }

        data class TokenGrantRecord(val grant: TokenGrant) : Record() {
            override fun toString(): String = "G(grant=$grant)"
        }

        data class MessageRecord(val message: Message) : Record() {
            override fun toString(): String = "M(message=$message)"
        }

        data class DirectMessageRecord(val dm: DirectMessage) : Record() {
            override fun toString(): String = "D(dm=$dm)"
        }

        data class KeyAnnounceRecord(val announce: KeyAnnounce) : Record() {
            override fun toString(): String = "K(announce=$announce)"
        }

        data class RegistrarKeyRecord(val registrarKey: RegistrarKey) : Record() {
            override fun toString(): String = "P(registrarKey=$registrarKey)"
        }

        data class ReceiptRecord(val receipt: Receipt) : Record() {
            override fun toString(): String = "C(receipt=$receipt)"
        }

        data class AppUpdateRecord(val update: AppUpdate) : Record() {
            override fun toString(): String = "U(update=$update)"
        }
    }
}
