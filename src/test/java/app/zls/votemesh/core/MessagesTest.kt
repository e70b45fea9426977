/*
 * Checks three record kinds on their own. A direct message is sealed with a key derived from an
 * ephemeral pair and the recipient's encryption key. Receipts are counted per distinct signer. An
 * app update verifies against its own signer key, fails verify() without one, and is refused by
 * the ledger. The message, one receipt and the update go through encode and decode before use, so
 * their wire form is covered too.
 */
package app.zls.votemesh.core

import app.zls.votemesh.core.Ledger.Add
import app.zls.votemesh.core.Ledger.Record.AppUpdateRecord
import app.zls.votemesh.core.Ledger.Record.ReceiptRecord
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MessagesTest {
    private val signers: SoftSigner.Companion = SoftSigner.Companion
    private val dms: DirectMessage.Companion = DirectMessage.Companion
    private val inners: DirectMessage.Inner.Companion = DirectMessage.Inner.Companion
    private val receipts: Receipt.Companion = Receipt.Companion
    private val crypto = DmCrypto.INSTANCE

    @Test
    fun directMessageAndItsMediaOpenOnlyWithTheRecipientsKey() {
        val (sender, recipient) = List(2) { signers.generate() }
        val enc = crypto.generateEncPair()
        val eph = crypto.generateEncPair()
        // The sender passes the ephemeral private half and the recipient's public key, then the
        // ephemeral and recipient public keys; the recipient's call below passes the same two
        // public keys with its own private half, so both reach the same key.
        val key = crypto.deriveKey(eph.second, enc.first, eph.first, enc.first)
        // seal returns a nonce and a ciphertext, which create takes as separate arguments.
        val sealed = crypto.seal(key, DirectMessage.Inner("hello", "video/mp4", 1500).encode())
        val media = ByteArray(3000) { it.toByte() }
        // The media is sealed separately with the same key; the message carries only the sealed
        // blob's SHA-256 and size, not the blob.
        val blob = crypto.sealBlob(key, media)
        val sent = dms.create(fingerprintOf(recipient.publicKeyEncoded), eph.first, sealed.first, sealed.second,
            sha256(blob), blob.size.toLong(), sender)
        val got = dms.decode(sent.encode())
        assertTrue(got.verify())
        assertEquals(sent.idHex, got.idHex)
        // The recipient derives the same key from its private half and the carried ephemeral key.
        val theirs = crypto.deriveKey(enc.second, got.ephPub, got.ephPub, enc.first)
        val inner = inners.decode(crypto.open(theirs, got.nonce, got.ciphertext)!!)
        assertEquals(listOf("hello", "video/mp4", 1500), listOf(inner.text, inner.mime, inner.durationMs))
        assertArrayEquals(media, crypto.openBlob(theirs, blob))
        // A different key pair derives a different key, and both open and openBlob report the
        // failure as null rather than throwing.
        val other = crypto.generateEncPair()
        val wrong = crypto.deriveKey(other.second, got.ephPub, got.ephPub, other.first)
        assertNull(crypto.open(wrong, got.nonce, got.ciphertext))
        assertNull(crypto.openBlob(wrong, blob))
    }

    @Test
    fun receiptsCountDistinctWitnesses() {
        val (a, b) = List(2) { signers.generate() }
        val messageId = sha256(byteArrayOf(1))
        val idHex = toHex(messageId)
        val ledger = Ledger()
        val first = receipts.decode(receipts.create(messageId, Receipt.DELIVERED, a).encode())
        assertEquals(Add.NEW, ledger.add(ReceiptRecord(first)))
        // The decoded copy added a second time is recognised as KNOWN.
        assertEquals(Add.KNOWN, ledger.add(ReceiptRecord(first)))
        // A fresh receipt from the same signer is a new record, yet counting is per signer: a
        // twice plus b once gives 2.
        assertEquals(Add.NEW, ledger.add(ReceiptRecord(receipts.create(messageId, Receipt.DELIVERED, a))))
        assertEquals(Add.NEW, ledger.add(ReceiptRecord(receipts.create(messageId, Receipt.DELIVERED, b))))
        assertEquals(2, ledger.receiptCount(idHex, Receipt.DELIVERED))
        assertEquals(0, ledger.receiptCount(idHex, Receipt.READ))
        assertTrue(ledger.hasReceiptFrom(idHex, Receipt.DELIVERED, toHex(b.publicKeyEncoded)))
    }

    @Test
    fun updateVerifiesAgainstItsSignerButNotThePublisherKey() {
        val testKey = signers.generate()
        val apk = ByteArray(1000) { 7 }
        val update = AppUpdate.decode(AppUpdate.create(42, "4.2", sha256(apk), apk.size.toLong(), testKey).encode())
        assertTrue(update.verify(testKey.publicKeyEncoded))
        // Without an explicit key verify() fails for this signer, and Ledger.add refuses the
        // record the same way.
        assertFalse(update.verify())
        assertEquals(Add.REJECTED, Ledger().add(AppUpdateRecord(update)))
    }
}
