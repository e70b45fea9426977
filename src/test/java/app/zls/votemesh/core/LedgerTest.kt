/*
 * Exercises Ledger.add and its tally on signed records built in memory, with no Android runtime.
 * Each add answers PENDING for a ballot whose election is not yet known and NEW on first
 * acceptance. It answers KNOWN for a repeat, and REJECTED when the signer is off the roll, the
 * ballot is late or secret-ballot tokens fall short. The second test runs the blind-signature
 * path: blind the anonymous key, request, grant, unblind, then vote with the resulting tokens.
 */
package app.zls.votemesh.core

import app.zls.votemesh.core.Ledger.Add
import app.zls.votemesh.core.Ledger.Record.BallotRecord
import app.zls.votemesh.core.Ledger.Record.ElectionRecord
import app.zls.votemesh.core.Ledger.Record.TokenGrantRecord
import app.zls.votemesh.core.Ledger.Record.TokenRequestRecord
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LedgerTest {
    private val signers: SoftSigner.Companion = SoftSigner.Companion
    private val requests: TokenRequest.Companion = TokenRequest.Companion
    private val grants: TokenGrant.Companion = TokenGrant.Companion

    @Test
    fun openElectionTalliesParkedAndSplitBallotsAndRefusesLateOrOffRoll() {
        val (a, b, c, outsider) = List(4) { signers.generate() }
        val e = Election.create("Lunch?", listOf("pizza", "soup"), a,
            roll = listOf(a, b, c).map { fingerprintOf(it.publicKeyEncoded) },
            closeMillis = System.currentTimeMillis() + 3_600_000)
        val ledger = Ledger()
        val early = BallotRecord(Ballot.create(e, 0, a))
        assertEquals(Add.PENDING, ledger.add(early))
        assertEquals(Add.NEW, ledger.add(ElectionRecord(e)))
        assertEquals(Add.KNOWN, ledger.add(early)) // replayed when its election arrived
        assertEquals(Add.NEW, ledger.add(BallotRecord(Ballot.create(e, 1, b))))
        // c votes both ways: both ballots are kept, neither is counted.
        assertEquals(Add.NEW, ledger.add(BallotRecord(Ballot.create(e, 0, c))))
        assertEquals(Add.NEW, ledger.add(BallotRecord(Ballot.create(e, 1, c))))
        // Signed by a key whose fingerprint is not on the roll.
        assertEquals(Add.REJECTED, ledger.add(BallotRecord(Ballot.create(e, 0, outsider))))
        // A ballot signed for this election does not verify for another.
        assertFalse(Ballot.create(e, 0, a).verifyFor(Election.create("Dinner?", listOf("pizza", "soup"), a)))
        // A validly signed ballot cast one millisecond after the deadline.
        val unsigned = Ballot(e.id, 0, e.closeMillis + 1, b.publicKeyEncoded, emptyList(), ByteArray(0))
        val late = Ballot(e.id, 0, e.closeMillis + 1, b.publicKeyEncoded, emptyList(),
            b.sign(WireReader(unsigned.encode()).bytes()))
        assertTrue(late.verify())
        assertEquals(Add.REJECTED, ledger.add(BallotRecord(late)))
        // Counts are per option: [1, 1] is a's vote for option 0 and b's for option 1, while c's
        // two opposite ballots add to equivocators instead.
        val tally = ledger.tally(e.idHex)!!
        assertArrayEquals(intArrayOf(1, 1), tally.counts)
        assertEquals(1, tally.equivocators)
        // Four stored ballots, namely a's, b's and both of c's; the late and off-roll ones were
        // not kept.
        assertEquals(4, ledger.ballotCount())
    }

    @Test
    fun secretBallotNeedsATokenFromEachOfTwoRegistrars() {
        val (creator, registrar2, voter, anon) = List(4) { signers.generate() }
        // Two RSA key pairs, one per registrar slot; only their encoded public halves go into the
        // election.
        val rsa = List(2) { BlindSig.generateKeyPair() }
        val pubs = rsa.map { it.public.encoded }
        val e = Election.create("Chair?", listOf("Ann", "Bo"), creator, pubs,
            roll = listOf(fingerprintOf(voter.publicKeyEncoded)))
        val ledger = Ledger()
        assertEquals(Add.NEW, ledger.add(ElectionRecord(e)))
        // For each slot, the anonymous key is blinded under that slot's RSA key and the voter's
        // identity signs a request. That slot's registrar signs the blinded value in a grant, and
        // the stored grant is unblinded with the factor r, giving a token paired with its slot.
        val tokens = pubs.indices.map { slot ->
            val blinded = BlindSig.blind(anon.publicKeyEncoded, pubs[slot])
            val request = requests.create(e, slot, blinded.blinded, voter)
            assertEquals(Add.NEW, ledger.add(TokenRequestRecord(request)))
            // The registrar signs what it sees: the blinded key, never the anonymous key itself.
            val blindSig = BlindSig.signBlinded(request.blinded, rsa[slot].private.encoded)
            val grant = grants.create(e, request, slot, blindSig, listOf(creator, registrar2)[slot])
            assertEquals(Add.NEW, ledger.add(TokenGrantRecord(grant)))
            slot to BlindSig.unblind(ledger.grantForRequest(request.idHex)!!.blindSig, blinded.r, pubs[slot])
        }
        // One token out of two is refused. With both, the ballot is accepted and counted for
        // option 1, though it is signed by the anonymous key rather than the voter's rostered
        // identity.
        assertEquals(Add.REJECTED, ledger.add(BallotRecord(Ballot.create(e, 1, anon, tokens.take(1)))))
        assertEquals(Add.NEW, ledger.add(BallotRecord(Ballot.create(e, 1, anon, tokens))))
        assertArrayEquals(intArrayOf(0, 1), ledger.tally(e.idHex)!!.counts)
    }
}
