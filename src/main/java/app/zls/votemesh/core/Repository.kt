package app.zls.votemesh.core

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.io.RandomAccessFile

/**
 * This phone's state, shared by MeshService and the screens: its identity, its encryption and
 * registrar keys, the ledger, the voter kits of its secret votes and the blob folder.
 *
 * Every mutator adds what it makes to the ledger, bumps [changes] and returns the new records
 * for the caller to spread (`MeshService.sendRecords`).
 *
 * Kept on disk: `filesDir/keys.bin` (encryption and registrar key pairs) and
 * `filesDir/blobs/<sha256 hex>`. The ledger, the voter kits and the keys of sent direct messages
 * live in memory only: after a restart, digest sync refills the ledger, but this phone's sent
 * DMs no longer open for it.
 *
 * Lock order: Repository, then Ledger.
 */
object Repository {
    // Java companions held in typed values: in Kotlin, `X.Companion` names the nested class.
    private val softSigners: SoftSigner.Companion = SoftSigner.Companion
    private val keyAnnounces: KeyAnnounce.Companion = KeyAnnounce.Companion
    private val registrarKeys: RegistrarKey.Companion = RegistrarKey.Companion
    private val tokenRequests: TokenRequest.Companion = TokenRequest.Companion
    private val tokenGrants: TokenGrant.Companion = TokenGrant.Companion
    private val receipts: Receipt.Companion = Receipt.Companion
    private val messages: Message.Companion = Message.Companion
    private val directMessages: DirectMessage.Companion = DirectMessage.Companion
    private val inners: DirectMessage.Inner.Companion = DirectMessage.Inner.Companion

    /** The records this phone holds (in memory; digest sync refills it). */
    val ledger = Ledger()

    /** This phone's hardware-backed identity; set by [init]. */
    lateinit var identity: DeviceIdentity
        private set

    /** Bumped by every change, so screens redraw (a counter: a StateFlow drops equal values). */
    val changes = MutableStateFlow(0L)

    /** Connected peers, set by the mesh side. */
    val peerCount = MutableStateFlow(0)

    /** This phone's voter id: the 16 lowercase hex of its identity key's fingerprint. */
    val fingerprintHex: String get() = toHex(fingerprintOf(myPub))

    private val myPub: ByteArray get() = identity.getPublicKeyEncoded()

    private lateinit var blobDir: File
    private lateinit var cacheDir: File
    private lateinit var encPub: ByteArray
    private lateinit var encPriv: ByteArray
    private lateinit var rsaPub: ByteArray
    private lateinit var rsaPriv: ByteArray

    /** Election id hex → my voter kit for it. */
    private val kits = HashMap<String, VoterKit>()

    /** DM id hex → key of a DM I sent. */
    private val sentKeys = HashMap<String, ByteArray>()

    /** Blob hash hex → download in progress. */
    private val downloads = HashMap<String, Download>()

    private class Download(val total: Long, var received: Long)

    /** A phone known by its voter id (16 lowercase hex). */
    data class Contact(val fingerprintHex: String)

    /** What this phone needs to finish a secret vote: the anonymous ballot key and the blinds. */
    class VoterKit(val electionIdHex: String, val anon: SoftSigner, val choice: Int) {
        val anonPub: ByteArray = anon.publicKeyEncoded
        var cast = false
        internal val blinds = HashMap<Int, BlindSig.Blinded>()
        internal val requestIds = HashMap<Int, String>()
        internal val tokens = HashMap<Int, ByteArray>()
    }

    /**
     * Loads or makes this phone's keys and announces them. Returns at once when already done;
     * if the keystore fails, the identity stays unset and a later call retries.
     */
    @Synchronized
    fun init(context: Context) {
        if (::identity.isInitialized) return
        val app = context.applicationContext ?: context
        blobDir = File(app.filesDir, "blobs").apply { mkdirs() }
        blobDir.listFiles { f -> f.name.endsWith(".part") }?.forEach { it.delete() }
        cacheDir = app.cacheDir
        val keyFile = File(app.filesDir, "keys.bin")
        if (!keyFile.exists()) {
            val enc = DmCrypto.INSTANCE.generateEncPair()
            val rsa = BlindSig.generateKeyPair()
            keyFile.writeBytes(WireWriter().bytes(enc.first).bytes(enc.second)
                .bytes(rsa.public.encoded).bytes(rsa.private.encoded).toBytes())
        }
        val keys = WireReader(keyFile.readBytes())
        encPub = keys.bytes()
        encPriv = keys.bytes()
        rsaPub = keys.bytes()
        rsaPriv = keys.bytes()
        identity = DeviceIdentity.obtain()
        ledger.add(Ledger.Record.KeyAnnounceRecord(keyAnnounces.create(encPub, identity)))
        ledger.add(Ledger.Record.RegistrarKeyRecord(registrarKeys.create(rsaPub, identity)))
        bump()
    }

    @Synchronized
    fun bump() {
        changes.value = changes.value + 1
    }

    /** Adds a record I made; [record] if the ledger took it as new, else empty. */
    private fun add(record: Ledger.Record): List<Ledger.Record> {
        if (ledger.add(record) != Ledger.Add.NEW) return emptyList()
        bump()
        return listOf(record)
    }

    // ── elections and ballots ──────────────────────────────────────────────

    /**
     * A secret election has this phone as registrar #1 and each co-registrar (by fingerprint)
     * through its announced registrar key; empty when one of those keys has not arrived.
     */
    @Synchronized
    fun createElection(title: String, options: List<String>, secret: Boolean, coRegistrars: List<ByteArray>,
                       threshold: Int, roll: List<ByteArray>, closeMillis: Long): List<Ledger.Record> {
        val rsaPubs = ArrayList<ByteArray>()
        if (secret) {
            rsaPubs += rsaPub
            val me = fingerprintHex
            for (hex in coRegistrars.map { toHex(it) }.distinct()) {
                if (hex == me) continue
                rsaPubs += ledger.registrarKeyForFingerprint(hex)?.rsaPub ?: return emptyList()
            }
        }
        val n = rsaPubs.size
        val t = if (!secret) 0 else if (threshold in 1..n) threshold else n
        return add(Ledger.Record.ElectionRecord(Election.create(title, options, identity, rsaPubs, t, roll, closeMillis)))
    }

    /** A signed open ballot; empty when this phone has already voted in the election. */
    @Synchronized
    fun voteOpen(election: Election, choice: Int): List<Ledger.Record> {
        val me = toHex(myPub)
        if (ledger.allBallots().any { it.voterHex == me && it.electionId.contentEquals(election.id) }) return emptyList()
        return add(Ledger.Record.BallotRecord(Ballot.create(election, choice, identity)))
    }

    /**
     * Asks every registrar for a blind token over a fresh anonymous ballot key; the ballot is
     * cast by [react] once the threshold of tokens is in. A second call re-sends the requests.
     */
    @Synchronized
    fun voteSecret(election: Election, choice: Int): List<Ledger.Record> {
        kits[election.idHex]?.let { kit -> return ledger.recordsFor(kit.requestIds.values.map { "R$it" }) }
        if (!election.isEligible(myPub) || election.isClosed()) return emptyList()
        val kit = VoterKit(election.idHex, softSigners.generate(), choice)
        val out = ArrayList<Ledger.Record>()
        for ((slot, registrarPub) in election.registrarRsaPubs.withIndex()) {
            val blinded = BlindSig.blind(kit.anonPub, registrarPub)
            val request = tokenRequests.create(election, slot, blinded.blinded, identity)
            kit.blinds[slot] = blinded
            kit.requestIds[slot] = request.idHex
            out += add(Ledger.Record.TokenRequestRecord(request))
        }
        kits[election.idHex] = kit
        out += react(out)
        return out
    }

    /** My kit for a secret election; null when this phone has not voted in it. */
    @Synchronized
    fun voterKit(electionIdHex: String): VoterKit? = kits[electionIdHex]

    /** Registrars whose key has reached this phone: the co-registrars [createElection] can use. */
    fun availableOfficials(): List<Contact> = others(ledger.allRegistrarKeys().map { it.fingerprintHex })

    /** Phones whose encryption key has reached this phone: those [sendDm] can write to. */
    fun contacts(): List<Contact> = others(ledger.allKeyAnnounces().map { it.fingerprintHex })

    private fun others(fingerprints: List<String>): List<Contact> {
        val me = fingerprintHex
        return fingerprints.distinct().filter { it != me }.map { Contact(it) }
    }

    /**
     * Duties that follow from the ledger (the argument only triggers the scan). As registrar:
     * grant each open request to my key once per identity. As voter: unblind my grants and cast
     * the anonymous ballot once the threshold is reached.
     */
    @Synchronized
    fun react(records: List<Ledger.Record>): List<Ledger.Record> {
        val out = ArrayList<Ledger.Record>()
        for (request in ledger.allRequests()) {
            val e = ledger.election(request.electionHex) ?: continue
            val slot = request.registrarIndex
            if (!e.registrarRsaPubs[slot].contentEquals(rsaPub) || e.isClosed()) continue
            if (ledger.grantForRequest(request.idHex) != null) continue
            if (request.identityHex in ledger.grantedIdentities(e.idHex, slot)) continue
            val blindSig = BlindSig.signBlinded(request.blinded, rsaPriv)
            out += add(Ledger.Record.TokenGrantRecord(tokenGrants.create(e, request, slot, blindSig, identity)))
        }
        for (kit in kits.values) {
            if (kit.cast) continue
            val e = ledger.election(kit.electionIdHex) ?: continue
            if (e.isClosed()) continue
            for ((slot, requestId) in kit.requestIds) {
                if (slot in kit.tokens) continue
                val grant = ledger.grantForRequest(requestId) ?: continue
                val pub = e.registrarRsaPubs[slot]
                val token = BlindSig.unblind(grant.blindSig, kit.blinds.getValue(slot).r, pub)
                if (BlindSig.verify(kit.anonPub, token, pub)) kit.tokens[slot] = token
            }
            if (kit.tokens.size < e.threshold) continue
            val tokens = kit.tokens.toSortedMap().map { Pair(it.key, it.value) }
            val cast = add(Ledger.Record.BallotRecord(Ballot.create(e, kit.choice, kit.anon, tokens)))
            if (cast.isNotEmpty()) kit.cast = true
            out += cast
        }
        return out
    }

    /** A DELIVERED receipt for each direct message to this phone not yet acknowledged by it. */
    @Synchronized
    fun autoAck(records: List<Ledger.Record>): List<Ledger.Record> {
        val me = fingerprintHex
        val myHex = toHex(myPub)
        val out = ArrayList<Ledger.Record>()
        for (record in records) {
            val dm = (record as? Ledger.Record.DirectMessageRecord)?.dm ?: continue
            if (dm.recipientFpHex != me || ledger.hasReceiptFrom(dm.idHex, Receipt.DELIVERED, myHex)) continue
            out += add(Ledger.Record.ReceiptRecord(receipts.create(dm.id, Receipt.DELIVERED, identity)))
        }
        return out
    }

    // ── messages ───────────────────────────────────────────────────────────

    /** Video is rewritten with its moov box first, so playback can start from a partial file. */
    private fun fastStart(mime: String, media: ByteArray?): ByteArray? =
        if (media != null && mime.startsWith("video/")) Mp4FastStart.process(media) ?: media else media

    /** A board message, with an optional media blob (at most 16 MiB). */
    @JvmOverloads
    @Synchronized
    fun postMessage(text: String, mime: String = "", durationMs: Int = 0, media: ByteArray? = null): List<Ledger.Record> {
        val body = fastStart(mime, media)
        if (body != null && body.size > Message.MAX_BLOB) return emptyList()
        val hash = body?.let { storeBlob(it) } ?: ByteArray(0)
        return add(Ledger.Record.MessageRecord(messages.create(text, mime, body?.size?.toLong() ?: 0L, hash, durationMs, identity)))
    }

    /**
     * A direct message sealed to the recipient's announced encryption key, media sealed as a
     * blob; empty while that key has not reached this phone.
     */
    @Synchronized
    fun sendDm(toFingerprintHex: String, text: String, mime: String = "", durationMs: Int = 0,
               media: ByteArray? = null): List<Ledger.Record> {
        val enc = ledger.encKeyForFingerprint(toFingerprintHex)?.encPub ?: return emptyList()
        val body = fastStart(mime, media)
        // The sealed blob carries a 16-byte GCM tag and may not pass 16 MiB.
        if (body != null && body.size > Message.MAX_BLOB - 16) return emptyList()
        val crypto = DmCrypto.INSTANCE
        val eph = crypto.generateEncPair()
        val key = crypto.deriveKey(eph.second, enc, eph.first, enc)
        val (nonce, ciphertext) = crypto.seal(key, DirectMessage.Inner(text, mime, durationMs).encode())
        val sealed = body?.let { crypto.sealBlob(key, it) }
        val hash = sealed?.let { storeBlob(it) } ?: ByteArray(0)
        val dm = directMessages.create(hexToBytes(toFingerprintHex), eph.first, nonce, ciphertext, hash,
            sealed?.size?.toLong() ?: 0L, identity)
        sentKeys[dm.idHex] = key
        return add(Ledger.Record.DirectMessageRecord(dm))
    }

    /** The direct messages between this phone and [contactFpHex], either way, oldest first. */
    fun conversation(contactFpHex: String): List<DirectMessage> {
        val me = fingerprintHex
        return ledger.allDms().filter {
            val from = toHex(fingerprintOf(it.senderPub))
            (from == me && it.recipientFpHex == contactFpHex) || (from == contactFpHex && it.recipientFpHex == me)
        }
    }

    /** The decrypted body, or null when this phone holds no key for it or it does not open. */
    fun openDm(dm: DirectMessage): DirectMessage.Inner? {
        val key = dmKey(dm) ?: return null
        val plain = DmCrypto.INSTANCE.open(key, dm.nonce, dm.ciphertext) ?: return null
        return runCatching { inners.decode(plain) }.getOrNull()
    }

    /** The decrypted media of a DM in the cache folder; null while the blob is absent, with no key or on a failed decrypt. */
    @Synchronized
    fun decryptedDmBlob(dm: DirectMessage): File? {
        if (!dm.hasBlob || !hasBlob(dm.blobHashHex)) return null
        val key = dmKey(dm) ?: return null
        val out = File(cacheDir, "dm-${dm.idHex}")
        if (out.exists()) return out
        val plain = DmCrypto.INSTANCE.openBlob(key, blobFile(dm.blobHashHex).readBytes()) ?: return null
        out.writeBytes(plain)
        return out
    }

    /** The key of a DM I sent, or derived from my encryption key for one sent to me. */
    @Synchronized
    private fun dmKey(dm: DirectMessage): ByteArray? {
        sentKeys[dm.idHex]?.let { return it }
        if (dm.recipientFpHex != fingerprintHex) return null
        // The ephemeral key comes off the network: a malformed one gives no key.
        return runCatching { DmCrypto.INSTANCE.deriveKey(encPriv, dm.ephPub, dm.ephPub, encPub) }.getOrNull()
    }

    // ── blobs ──────────────────────────────────────────────────────────────

    /** Blob names come off the network: only 64 lowercase hex becomes a file name. */
    private fun validHash(hashHex: String): Boolean =
        hashHex.length == 64 && hashHex.all { it in '0'..'9' || it in 'a'..'f' }

    fun hasBlob(hashHex: String): Boolean = validHash(hashHex) && File(blobDir, hashHex).exists()

    fun blobFile(hashHex: String): File {
        require(validHash(hashHex)) { "bad blob hash" }
        return File(blobDir, hashHex)
    }

    /** The complete blob, else its part while it downloads, else null. */
    @Synchronized
    fun readableBlobFile(hashHex: String): File? {
        if (!validHash(hashHex)) return null
        val whole = File(blobDir, hashHex)
        if (whole.exists()) return whole
        return if (hashHex in downloads) File(blobDir, "$hashHex.part") else null
    }

    @Synchronized
    fun isDownloading(hashHex: String): Boolean = hashHex in downloads

    @Synchronized
    fun downloadTotal(hashHex: String): Long = downloads[hashHex]?.total ?: 0

    /** Bytes received from offset 0 on, all readable. */
    @Synchronized
    fun downloadReceived(hashHex: String): Long = downloads[hashHex]?.received ?: 0

    /** Stores bytes I made as blob `sha256(data)`, and returns that hash. */
    private fun storeBlob(data: ByteArray): ByteArray {
        val hash = sha256(data)
        val name = toHex(hash)
        val whole = File(blobDir, name)
        if (!whole.exists()) {
            downloads.remove(name)
            val part = File(blobDir, "$name.part")
            part.writeBytes(data)
            part.renameTo(whole)
        }
        return hash
    }

    /**
     * Writes one chunk of a blob at byte [offset]. Chunks come in order, so the received bytes
     * stay a readable prefix. True once the blob is complete and its hash checks out.
     */
    @Synchronized
    fun writeChunk(hashHex: String, offset: Int, total: Int, chunk: ByteArray): Boolean {
        if (!validHash(hashHex) || hasBlob(hashHex)) return false
        val part = File(blobDir, "$hashHex.part")
        val download = downloads[hashHex] ?: run {
            if (offset != 0) return false
            part.delete()
            Download(total.toLong(), 0).also { downloads[hashHex] = it }
        }
        val end = offset.toLong() + chunk.size
        if (download.total != total.toLong() || offset < 0 || offset > download.received || end > total) return false
        RandomAccessFile(part, "rw").use { it.seek(offset.toLong()); it.write(chunk) }
        download.received = maxOf(download.received, end)
        if (download.received < download.total) return false
        downloads.remove(hashHex)
        if (toHex(sha256(part.readBytes())) != hashHex) {
            part.delete()
            return false
        }
        return part.renameTo(File(blobDir, hashHex))
    }

    /** Blobs the ledger names that this phone does not hold yet; every blob is relayed. */
    fun missingBlobs(): Set<String> {
        val named = ledger.allMessages().filter { it.hasBlob }.map { it.blobHashHex } +
            ledger.allDms().filter { it.hasBlob }.map { it.blobHashHex } +
            ledger.allUpdates().map { it.apkHashHex }
        return named.filterNot { hasBlob(it) }.toSet()
    }

    // ── app updates ────────────────────────────────────────────────────────

    /**
     * Imports an update package: the signed update record as one field, then the raw APK to the
     * end. Null for a bad publisher signature, size or hash; otherwise the record to spread
     * (again, when it was already known).
     */
    @Synchronized
    fun importUpdatePackage(bytes: ByteArray): List<Ledger.Record>? {
        val update: AppUpdate
        val apk: ByteArray
        try {
            val record = WireReader(bytes).bytes()
            update = AppUpdate.decode(record)
            apk = bytes.copyOfRange(4 + record.size, bytes.size)
        } catch (e: Exception) {
            return null
        }
        if (!update.verify() || apk.size.toLong() != update.apkSize || !sha256(apk).contentEquals(update.apkHash)) return null
        storeBlob(apk)
        val record = Ledger.Record.AppUpdateRecord(update)
        ledger.add(record)
        bump()
        return listOf(record)
    }
}
