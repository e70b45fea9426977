/*
 * Each test starts with a reset host and a freshly created MeshService. It cancels the service's
 * first child job so no real-time loop sends anything unprompted, and destroys the service
 * afterwards. Peers exchange payloads whose first byte is a type. As the encoders used here show,
 * type 1 is a digest, 3 records, 4 a blob request, 5 a blob chunk and 6 a have-blob notice. The
 * helpers filter received payloads by that byte and build digest and records payloads by hand.
 * Main-looper work runs synchronously through idle(), while blob chunks come from a background
 * coroutine and are waited for.
 */
package app.zls.votemesh.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.zls.votemesh.core.Ballot;
import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.SoftSigner;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.core.WireReader;
import app.zls.votemesh.core.WireWriter;

import devicekeystore.AndroidKeyStoreProvider;

import handlers.StartupTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.test.TestScope;
import kotlinx.coroutines.test.TestScopeKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import nearby.ConnectionClient;
import nearby.NearbyHost;

/** MeshService against the in-process Nearby host, with simulated phones as peers. */
@RunWith(RobolectricTestRunner.class)
public class MeshServiceTest {
    /**
     * Process-wide singletons: the host is reset before each test, but the repository's ledger
     * keeps what earlier tests added.
     */
    private final NearbyHost host = NearbyHost.INSTANCE;
    private final Repository repo = Repository.INSTANCE;
    private ServiceController<MeshService> controller;
    private MeshService service;
    /**
     * Gives each added peer a distinct id; JUnit makes a new instance per test, so it restarts
     * from zero after host.reset().
     */
    private int peerIds;

    @Before
    public void start() throws InterruptedException {
        AndroidKeyStoreProvider.install();
        host.reset();
        // create() runs only onCreate, after which the first test already finds advertising and
        // discovery running.
        controller = Robolectric.buildService(MeshService.class).create();
        service = controller.get();
        // The service's own sync loop runs on real time; stop it so that only what a test sends counts.
        Job loop = service.scope.getCoroutineContext().get(Job.Key).getChildren().iterator().next();
        loop.cancel(null);
        while (!loop.isCompleted()) Thread.sleep(10);
        idle();
    }

    @After
    public void stop() {
        // Null when a test has already destroyed the service itself.
        if (controller != null) controller.destroy();
        idle();
    }

    /**
     * Runs all tasks queued on the main looper, so payloads sent by peers are handled before the
     * assertions that follow.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone that comes into range and is connected through discovery. */
    private NearbyHost.RemotePeer found() {
        // Pre-increment, so ids start at P1.
        NearbyHost.RemotePeer peer = host.addPeer("P" + ++peerIds, "phone");
        peer.appear();
        idle();
        return peer;
    }

    /**
     * Filters by the unsigned first byte, copying under the received list's lock because the
     * service may append from another thread.
     */
    private static List<byte[]> ofType(NearbyHost.RemotePeer peer, int type) {
        List<byte[]> out = new ArrayList<>();
        synchronized (peer.received) {
            for (byte[] b : peer.received) if ((b[0] & 0xFF) == type) out.add(b);
        }
        return out;
    }

    /** Waits for a payload sent from a background coroutine. */
    private static List<byte[]> awaitType(NearbyHost.RemotePeer peer, int type, int count) throws InterruptedException {
        // Waits up to ten seconds, waking at least every 100 ms. wait() releases the lock so the
        // sender can append. Whatever has arrived is returned even if it is fewer than count,
        // leaving the caller's assertion to fail.
        long end = System.currentTimeMillis() + 10_000;
        synchronized (peer.received) {
            while (ofType(peer, type).size() < count && System.currentTimeMillis() < end) peer.received.wait(100);
        }
        return ofType(peer, type);
    }

    private static byte[] digestOf(Set<String> ids) {
        // Digest payload: type byte 1, the number of ids, then each id as a string; an empty set
        // encodes just the type and a zero count.
        WireWriter w = new WireWriter().byte_(1).int_(ids.size());
        for (String id : ids) w.string(id);
        return w.toBytes();
    }

    /**
     * The same encoding the service uses for type-3 record payloads.
     */
    private static byte[] records(Ledger.Record... records) {
        return MeshService.encodeRecords(List.of(records));
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new Random().nextBytes(bytes);
        return bytes;
    }

    /**
     * Random text keeps each message's id distinct in the shared ledger; the blob's SHA-256 and
     * length let the service ask for the blob by hash.
     */
    private static Message messageWithBlob(byte[] blob) {
        return Message.Companion.create("with media " + new Random().nextLong(), "audio/mp4", blob.length,
                WireKt.sha256(blob), 900, SoftSigner.Companion.generate());
    }

    @Test
    public void startAdvertisesTheFingerprintAndDiscovers() {
        assertTrue(host.isAdvertising());
        // Advertises under the repository identity's fingerprint, and MeshService.instance points
        // at the created service.
        assertEquals(repo.getIdentity().getFingerprint(), host.advertisingName());
        assertEquals(ConnectionClient.SERVICE_ID, host.advertisingServiceId());
        assertTrue(host.isDiscovering());
        assertSame(service, MeshService.instance);
    }

    @Test
    public void foundAndIncomingPeersAreConnectedAndGetTheDigest() {
        NearbyHost.RemotePeer found = found();
        assertTrue(found.isConnected());
        // An incoming peer connects to the service rather than being discovered.
        NearbyHost.RemotePeer incoming = host.addPeer("IN" + ++peerIds, "caller");
        incoming.connect();
        idle();
        assertTrue(incoming.isConnected());
        assertTrue(service.peers.contains(found.id) && service.peers.contains(incoming.id));
        assertEquals(2, (int) repo.getPeerCount().getValue());
        // Each newly connected peer gets the service's digest as its first type-1 payload.
        byte[] digest = MeshService.encodeDigest(service);
        assertArrayEquals(digest, ofType(found, 1).get(0));
        assertArrayEquals(digest, ofType(incoming, 1).get(0));
        // The peer's digest, of an empty ledger, is answered with everything.
        found.send(digestOf(Collections.emptySet()));
        idle();
        // The reply is every record named by the service's own digest, in one type-3 payload.
        assertArrayEquals(MeshService.encodeRecords(repo.getLedger().recordsFor(repo.getLedger().digest())),
                ofType(found, 3).get(0));
    }

    @Test
    public void recordsInLandParkedOnesTooAndAreRelayedToTheOthersOnly() {
        NearbyHost.RemotePeer from = found();
        NearbyHost.RemotePeer other = found();
        SoftSigner creator = SoftSigner.Companion.generate();
        Election election = Election.Companion.create("Relay " + new Random().nextLong(),
                List.of("yes", "no"), creator, List.of(), 0, List.of(), 0L);
        Ballot ballot = Ballot.Companion.create(election, 1, creator, List.of());
        // The ballot is sent before its election, so it is parked first and lands once the
        // election arrives.
        byte[] early = records(new Ledger.Record.BallotRecord(ballot));
        byte[] late = records(new Ledger.Record.ElectionRecord(election));
        from.send(early);
        from.send(late);
        idle();
        Set<String> mine = repo.getLedger().digest();
        assertTrue(mine.contains("E" + election.getIdHex()));
        assertTrue(mine.contains("B" + ballot.getIdHex()));
        // The other peer receives both payloads unchanged and in arrival order; the sender gets
        // nothing back.
        List<byte[]> relayed = ofType(other, 3);
        assertEquals(2, relayed.size());
        assertArrayEquals(early, relayed.get(0));
        assertArrayEquals(late, relayed.get(1));
        assertTrue(ofType(from, 3).isEmpty());
        // Known again: nothing more is relayed.
        from.send(late);
        idle();
        assertEquals(2, ofType(other, 3).size());
    }

    @Test
    public void aDigestGetsExactlyTheMissingRecordsAndSendRecordsReachesEveryPeer() {
        NearbyHost.RemotePeer peer = found();
        NearbyHost.RemotePeer second = found();
        List<Ledger.Record> posted = repo.postMessage("for the digest " + new Random().nextLong());
        Message message = ((Ledger.Record.MessageRecord) posted.get(0)).getMessage();
        // The peer's digest lacks only the new message's id; ids are prefixed by a kind letter, M
        // here, as with E and B above.
        Set<String> theirs = new HashSet<>(repo.getLedger().digest());
        theirs.remove("M" + message.getIdHex());
        peer.send(digestOf(theirs));
        idle();
        // Exactly the posted records come back.
        assertArrayEquals(MeshService.encodeRecords(posted), ofType(peer, 3).get(0));
        // A full digest gets nothing.
        peer.send(digestOf(repo.getLedger().digest()));
        idle();
        assertEquals(1, ofType(peer, 3).size());
        // sendRecords delivers at once with no idle: the first peer gets it as its second records
        // payload and the other as its first.
        service.sendRecords(posted);
        assertArrayEquals(MeshService.encodeRecords(posted), ofType(peer, 3).get(1));
        assertArrayEquals(MeshService.encodeRecords(posted), ofType(second, 3).get(0));
    }

    @Test
    public void aRequestedBlobGoesOutInOrderedChunks() throws Exception {
        NearbyHost.RemotePeer peer = found();
        byte[] media = random(40_000);
        // A 40,000-byte blob in 16,384-byte chunks takes three: 16,384 + 16,384 + 7,232.
        List<Ledger.Record> posted = repo.postMessage("voice", "audio/mp4", 2000, media);
        String hash = ((Ledger.Record.MessageRecord) posted.get(0)).getMessage().getBlobHashHex();
        peer.send(new WireWriter().byte_(4).string(hash).toBytes());
        idle();
        // Chunks are sent from a background coroutine, so this waits rather than idling.
        List<byte[]> chunks = awaitType(peer, 5, 3);
        assertEquals(3, chunks.size());
        ByteArrayOutputStream rebuilt = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            // Each chunk holds a type byte, the hash, the byte offset (i × 16,384), the total
            // length and then the data; concatenating them in order rebuilds the blob.
            WireReader r = new WireReader(chunks.get(i));
            r.byte_();
            assertEquals(hash, r.string());
            assertEquals(i * 16384, r.int_());
            assertEquals(media.length, r.int_());
            rebuilt.write(r.bytes());
        }
        assertArrayEquals(media, rebuilt.toByteArray());
    }

    @Test
    public void aMissingBlobIsFetchedCompletedAndAnnounced() {
        NearbyHost.RemotePeer from = found();
        NearbyHost.RemotePeer other = found();
        byte[] blob = random(20_000);
        Message message = messageWithBlob(blob);
        String hash = message.getBlobHashHex();
        from.send(records(new Ledger.Record.MessageRecord(message)));
        idle();
        // A received message whose blob is missing makes the service ask the sender for it by
        // hash.
        assertArrayEquals(new WireWriter().byte_(4).string(hash).toBytes(), ofType(from, 4).get(0));
        // A chunk past its total is ignored.
        from.send(new WireWriter().byte_(5).string(hash).int_(16_000).int_(16_000).bytes(new byte[1]).toBytes());
        // So is one whose index plus length runs past the largest int.
        long changes = repo.getChanges().getValue();
        // Offset Integer.MAX_VALUE plus one byte wraps to a negative int in int arithmetic; the
        // unchanged counter shows this chunk is still ignored.
        from.send(new WireWriter().byte_(5).string(hash).int_(Integer.MAX_VALUE).int_(blob.length).bytes(new byte[1]).toBytes());
        idle();
        assertEquals(changes, (long) repo.getChanges().getValue());
        // The first 16,384 of 20,000 bytes are accepted but leave the blob incomplete, so hasBlob
        // stays false.
        from.send(new WireWriter().byte_(5).string(hash).int_(0).int_(blob.length)
                .bytes(Arrays.copyOfRange(blob, 0, 16_384)).toBytes());
        idle();
        assertFalse(repo.hasBlob(hash));
        // The remaining 3,616 bytes complete the blob. The service then sends a type-6 notice to
        // the other peer, but not to the peer the blob came from.
        from.send(new WireWriter().byte_(5).string(hash).int_(16_384).int_(blob.length)
                .bytes(Arrays.copyOfRange(blob, 16_384, blob.length)).toBytes());
        idle();
        assertTrue(repo.hasBlob(hash));
        assertArrayEquals(new WireWriter().byte_(6).string(hash).toBytes(), ofType(other, 6).get(0));
        assertTrue(ofType(from, 6).isEmpty());
    }

    @Test
    public void aHaveBlobNoticeForAMissingBlobIsAskedForOncePerTwentySeconds() {
        NearbyHost.RemotePeer peer = found();
        Message message = messageWithBlob(random(3));
        repo.getLedger().add(new Ledger.Record.MessageRecord(message));
        byte[] have = new WireWriter().byte_(6).string(message.getBlobHashHex()).toBytes();
        // Two identical notices for a blob this phone lacks, handled within the twenty-second
        // window, produce a single request.
        peer.send(have);
        peer.send(have);
        idle();
        assertEquals(1, ofType(peer, 4).size());
    }

    @Test
    public void aSyncRoundBroadcastsTheDigestAndAsksForMissingBlobs() {
        NearbyHost.RemotePeer peer = found();
        Message message = messageWithBlob(random(3));
        repo.getLedger().add(new Ledger.Record.MessageRecord(message));
        int digests = ofType(peer, 1).size();
        TestScope scope = TestScopeKt.TestScope(EmptyCoroutineContext.INSTANCE);
        // A TestScope on virtual time runs a StartupTask with the service, and runCurrent runs
        // only what is due at time zero.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTask(service, null));
        scope.getTestScheduler().runCurrent();
        assertEquals(digests + 1, ofType(peer, 1).size());
        byte[] ask = new WireWriter().byte_(4).string(message.getBlobHashHex()).toBytes();
        assertTrue(ofType(peer, 4).stream().anyMatch(b -> Arrays.equals(ask, b)));
        // Advancing virtual time by 30,001 ms brings exactly one more digest.
        scope.getTestScheduler().advanceTimeBy(30_001L);
        assertEquals(digests + 2, ofType(peer, 1).size());
        // Cancels the virtual-time scope so its loop doesn't outlive the test.
        CoroutineScopeKt.cancel(scope, null);
    }

    @Test
    public void disconnectedAndVanishedPeersAreRemoved() {
        NearbyHost.RemotePeer dropped = found();
        NearbyHost.RemotePeer gone = found();
        // A dropped connection and a peer leaving range both remove the endpoint, and the
        // published peer count follows the set.
        dropped.disconnect();
        gone.vanish();
        idle();
        assertFalse(service.peers.contains(dropped.id) || service.peers.contains(gone.id));
        assertEquals(service.peers.size(), (int) repo.getPeerCount().getValue());
    }

    @Test
    public void aMalformedPayloadIsDroppedAndTheNextOneServed() {
        NearbyHost.RemotePeer peer = found();
        // Starts with the records type byte but does not decode, so it is dropped. The two digests
        // after it are still handled: the full one gets nothing and the empty one gets the single
        // records payload.
        peer.send(new byte[]{3, 0, 0, 0, 5, 69});
        peer.send(digestOf(repo.getLedger().digest()));
        peer.send(digestOf(Collections.emptySet()));
        idle();
        assertEquals(1, ofType(peer, 3).size());
    }

    @Test
    public void destroyStopsAdvertisingDiscoveryAndEveryEndpoint() {
        NearbyHost.RemotePeer peer = found();
        // The connection is begun but not completed, so destroy also has to end endpoints that are
        // still pending.
        NearbyHost.RemotePeer pending = host.addPeer("PEND" + ++peerIds, "slow");
        pending.connect();
        controller.destroy();
        controller = null;
        idle();
        assertFalse(host.isAdvertising());
        assertFalse(host.isDiscovering());
        assertFalse(peer.isConnected() || pending.isPending());
        assertTrue(service.peers.isEmpty());
        // The service scope's Job ends up cancelled, stopping its coroutines along with the
        // endpoints.
        Job job = service.scope.getCoroutineContext().get(Job.Key);
        assertNotNull(job);
        assertTrue(job.isCancelled());
    }
}
