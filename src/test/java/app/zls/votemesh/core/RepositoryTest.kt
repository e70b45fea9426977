/*
 * Drives the Repository singleton under Robolectric, installing the keystore provider and
 * initialising it with the application context before each test. Tests call its public operations
 * and inspect the records those return together with the shared ledger. The operations cover
 * elections, open and secret voting, reacting to token requests, direct messages and receipts,
 * blob chunks and update packages. Because the ledger persists between tests, each one builds
 * uniquely titled elections or random data so that earlier records don't collide with its own.
 */
package app.zls.votemesh.core

import app.zls.votemesh.core.Ledger.Record.BallotRecord
import app.zls.votemesh.core.Ledger.Record.DirectMessageRecord
import app.zls.votemesh.core.Ledger.Record.ElectionRecord
import app.zls.votemesh.core.Ledger.Record.KeyAnnounceRecord
import app.zls.votemesh.core.Ledger.Record.ReceiptRecord
import app.zls.votemesh.core.Ledger.Record.RegistrarKeyRecord
import app.zls.votemesh.core.Ledger.Record.TokenGrantRecord
import app.zls.votemesh.core.Ledger.Record.TokenRequestRecord
import devicekeystore.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.random.Random

/** Repository keeps its state across tests in one sandbox: each test makes its own items. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val signers: SoftSigner.Companion = SoftSigner.Companion
    private val requests: TokenRequest.Companion = TokenRequest.Companion
    private val announces: KeyAnnounce.Companion = KeyAnnounce.Companion
    private val registrarKeys: RegistrarKey.Companion = RegistrarKey.Companion
    private val dms: DirectMessage.Companion = DirectMessage.Companion
    private val inners: DirectMessage.Inner.Companion = DirectMessage.Inner.Companion
    private val crypto = DmCrypto.INSTANCE
    /**
     * Repository is a Kotlin object, so this is the one instance shared by every test in the
     * class.
     */
    private val repo = Repository

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        // Installed before init so any keystore use during initialisation finds the provider.
        repo.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Titles include System.nanoTime() so each call makes a distinct election despite the shared
     * ledger; single() requires createElection to return exactly one record.
     */
    private fun election(secret: Boolean, coRegistrars: List<ByteArray> = emptyList(), threshold: Int = 0): Election {
        val made = repo.createElection("Q ${System.nanoTime()}", listOf("yes", "no"), secret, coRegistrars, threshold,
            emptyList(), 0)
        return (made.single() as ElectionRecord).election
    }

    @Test
    fun openVoteCountsOncePerPhone() {
        val e = election(secret = false)
        // The first open vote yields one record. A second vote from the same phone, even for the
        // other option, yields none, so the tally shows only the option 1 vote.
        assertEquals(1, repo.voteOpen(e, 1).size)
        assertTrue(repo.voteOpen(e, 0).isEmpty())
        assertArrayEquals(intArrayOf(0, 1), repo.ledger.tally(e.idHex)!!.counts)
    }

    @Test
    fun secretVoteWithThisPhoneAsOnlyRegistrarIsCastInOneCall() {
        val e = election(secret = true)
        // With this phone as sole registrar, one call produces the token request, grants it itself
        // and casts the ballot, in that order.
        val out = repo.voteSecret(e, 0)
        assertEquals(listOf(TokenRequestRecord::class, TokenGrantRecord::class, BallotRecord::class), out.map { it::class })
        val kit = repo.voterKit(e.idHex)!!
        // The ballot is signed by the kit's anonymous key, not the phone identity, and the kit
        // marks the vote as cast.
        assertArrayEquals(kit.anonPub, (out[2] as BallotRecord).ballot.voterPub)
        assertTrue(kit.cast)
        assertArrayEquals(intArrayOf(1, 0), repo.ledger.tally(e.idHex)!!.counts)
        assertEquals(listOf(out[0]), repo.voteSecret(e, 1)) // a second call only re-sends the request
    }

    @Test
    fun coRegistrarNeedsItsAnnouncedKey() {
        val official = signers.generate()
        val fp = fingerprintOf(official.publicKeyEncoded)
        // A co-registrar whose RSA key hasn't been announced makes createElection return no
        // records at all.
        assertTrue(repo.createElection("Board ${System.nanoTime()}", listOf("a", "b"), true, listOf(fp), 2,
            emptyList(), 0).isEmpty())
        val rsa = BlindSig.generateKeyPair().public.encoded
        repo.ledger.add(RegistrarKeyRecord(registrarKeys.create(rsa, official)))
        // The repeated fingerprint counts once beside this phone, giving two registrars with the
        // announced key in slot 1, and threshold 9 comes back as 2.
        val e = election(secret = true, coRegistrars = listOf(fp, fp), threshold = 9)
        assertEquals(2, e.registrarCount)
        assertArrayEquals(rsa, e.registrarRsaPubs[1])
        assertEquals(2, e.threshold)
    }

    @Test
    fun registrarGrantsAnotherPhonesRequestOnce() {
        val e = election(secret = true)
        val pub = e.registrarRsaPubs[0]
        val voter = signers.generate()
        val anon = signers.generate().publicKeyEncoded
        // Another phone's request built by hand: the anonymous key is blinded under slot 0's RSA
        // key and the request is signed by the voter identity.
        val blinded = BlindSig.blind(anon, pub)
        val request = TokenRequestRecord(requests.create(e, 0, blinded.blinded, voter))
        repo.ledger.add(request)
        // react answers the request with exactly one grant, whose blind signature unblinds to a
        // valid signature on the anonymous key.
        val grant = (repo.react(listOf(request)).single() as TokenGrantRecord).grant
        assertEquals(request.request.idHex, grant.requestIdHex)
        assertTrue(BlindSig.verify(anon, BlindSig.unblind(grant.blindSig, blinded.r, pub), pub))
        // Reacting to the same request again produces nothing.
        assertTrue(repo.react(listOf(request)).isEmpty())
        val again = TokenRequestRecord(requests.create(e, 0, BlindSig.blind(anon, pub).blinded, voter))
        repo.ledger.add(again)
        assertTrue(repo.react(listOf(again)).isEmpty()) // one token per identity and registrar
    }

    @Test
    fun directMessagesOpenOnTheOtherSideAndAreAcknowledged() {
        val bob = signers.generate()
        val bobEnc = crypto.generateEncPair()
        val bobFp = toHex(fingerprintOf(bob.publicKeyEncoded))
        // With no announced encryption key for the fingerprint, sendDm produces no record.
        assertTrue(repo.sendDm(bobFp, "before his key").isEmpty())
        repo.ledger.add(KeyAnnounceRecord(announces.create(bobEnc.first, bob)))
        val media = Random.nextBytes(2000)
        // The media is sealed into a blob stored under its hash, which bob opens from blobFile
        // with the key he derives.
        val sent = (repo.sendDm(bobFp, "hi bob", "audio/mp4", 1200, media).single() as DirectMessageRecord).dm
        val bobKey = crypto.deriveKey(bobEnc.second, sent.ephPub, sent.ephPub, bobEnc.first)
        assertEquals("hi bob", inners.decode(crypto.open(bobKey, sent.nonce, sent.ciphertext)!!).text)
        assertArrayEquals(media, crypto.openBlob(bobKey, repo.blobFile(sent.blobHashHex).readBytes()))
        assertEquals("hi bob", repo.openDm(sent)!!.text)
        // Bob answers, sealed to this phone's announced key.
        val myEnc = repo.ledger.encKeyForFingerprint(repo.fingerprintHex)!!.encPub
        val eph = crypto.generateEncPair()
        val key = crypto.deriveKey(eph.second, myEnc, eph.first, myEnc)
        val sealed = crypto.seal(key, DirectMessage.Inner("hi back", "", 0).encode())
        val reply = DirectMessageRecord(dms.create(hexToBytes(repo.fingerprintHex), eph.first, sealed.first,
            sealed.second, ByteArray(0), 0, bob))
        repo.ledger.add(reply)
        assertEquals("hi back", repo.openDm(reply.dm)!!.text)
        // conversation lists both directions in order: the sent message, then the reply.
        assertEquals(listOf(sent.idHex, reply.dm.idHex), repo.conversation(bobFp).map { it.idHex })
        // Only the message addressed to this phone, bob's reply, gets a DELIVERED receipt, and a
        // second call for the same reply produces none.
        val ack = (repo.autoAck(listOf(DirectMessageRecord(sent), reply)).single() as ReceiptRecord).receipt
        assertEquals(reply.dm.idHex, ack.messageIdHex)
        assertEquals(Receipt.DELIVERED, ack.kind)
        assertTrue(repo.autoAck(listOf(reply)).isEmpty())
    }

    @Test
    fun blobArrivesInOrderedChunksAndIsHashChecked() {
        val data = Random.nextBytes(1000)
        val hash = toHex(sha256(data))
        // 600 of 1000 bytes is incomplete, so the call returns false and 600 bytes count as
        // received.
        assertFalse(repo.writeChunk(hash, 0, 1000, data.copyOfRange(0, 600)))
        assertEquals(600L, repo.downloadReceived(hash))
        assertFalse(repo.writeChunk(hash, 700, 1000, data.copyOfRange(700, 1000))) // a gap
        // Filling from 600 completes the 1000 bytes; the hash matches, so the call returns true
        // and the download ends.
        assertTrue(repo.writeChunk(hash, 600, 1000, data.copyOfRange(600, 1000)))
        assertTrue(repo.hasBlob(hash))
        assertArrayEquals(data, repo.readableBlobFile(hash)!!.readBytes())
        assertFalse(repo.isDownloading(hash))
        val other = Random.nextBytes(10)
        val otherHash = toHex(sha256(other))
        // One byte is altered after hashing, so the complete write fails the hash check and
        // nothing readable is kept.
        other[3] = (other[3] + 1).toByte()
        assertFalse(repo.writeChunk(otherHash, 0, 10, other))
        assertFalse(repo.hasBlob(otherHash))
        assertNull(repo.readableBlobFile(otherHash))
        // A name that is not a stored hash, including one with a parent-directory segment, is
        // reported absent.
        assertFalse(repo.hasBlob("../keys.bin"))
    }

    @Test
    fun updatePackageSignedByAnotherKeyIsRejected() {
        val apk = Random.nextBytes(500)
        val update = AppUpdate.create(99, "9.9", sha256(apk), apk.size.toLong(), signers.generate())
        // The package is the length-prefixed encoded update followed by the APK bytes; one signed
        // by a generated key is refused and its APK is not stored.
        assertNull(repo.importUpdatePackage(WireWriter().bytes(update.encode()).toBytes() + apk))
        assertFalse(repo.hasBlob(update.apkHashHex))
    }
}
