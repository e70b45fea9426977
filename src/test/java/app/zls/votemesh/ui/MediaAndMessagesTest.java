/*
 * Robolectric tests drive MainActivity's message board, media posting and playback, sealed direct
 * messages and app-update installs. Data comes in through a connected peer, picked or opened files
 * and directly built click listeners. Results are checked on the screen, in the status line, in
 * the players and in the Repository ledger and blob store. The signer other stands for the remote
 * phone and signs the key announcement, receipts, direct messages and update manifests that come
 * in. sealedToMe encrypts a message to this device's announced key and leaves the sealed media in
 * sealedBlob for the test to deliver, while mp4 and box build a small MP4 whose index follows its
 * media data.
 */
package app.zls.votemesh.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.zls.votemesh.core.AppUpdate;
import app.zls.votemesh.core.DirectMessage;
import app.zls.votemesh.core.DmCrypto;
import app.zls.votemesh.core.KeyAnnounce;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.Receipt;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.SoftSigner;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.core.WireWriter;
import app.zls.votemesh.mesh.MeshService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import nearby.NearbyHost;

import v1.ContactClickListener;
import v1.DialogClickListener;

@RunWith(RobolectricTestRunner.class)
public class MediaAndMessagesTest extends UiTestSupport {
    /**
     * A new signer per test instance, so each test's remote identity and its announced key
     * fingerprint differ.
     */
    private final SoftSigner other = SoftSigner.Companion.generate();
    /**
     * Set by every sealedToMe call: the sealed media bytes, or null when the message has no media.
     */
    private byte[] sealedBlob;

    @Test
    public void boardPostIsShownAndSentToAPeer() {
        launch(true);
        NearbyHost.RemotePeer peer = connectPeer();
        String text = "Board hello " + System.nanoTime();
        // The message input is found as the EditText whose text is empty.
        EditText input = find(screen(), EditText.class, "");
        input.setText(text);
        click(screen(), "\u27a4");
        assertEquals("", input.getText().toString());
        assertNotNull(find(screen(), "me: " + text));
        assertTrue(sent(peer, 77, text));
    }

    @Test
    public void pickedVideoIsPostedFastStartedAndPlaysFromItsBlob() throws Exception {
        launch(true);
        // Messages sent at or after this instant count as this test's post in newest.
        long start = System.currentTimeMillis();
        File picked = new File(activity.getCacheDir(), "picked.mp4");
        Files.write(picked.toPath(), mp4());
        click(screen(), "\ud83c\udfac");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Posting finishes asynchronously, so the test waits until a video/mp4 message from this
        // run exists.
        await(() -> newest("video/mp4", start) != null);
        byte[] blob = Files.readAllBytes(Repository.INSTANCE.blobFile(newest("video/mp4", start).getBlobHashHex()).toPath());
        // The ftyp box is 16 bytes (8 header plus 8 body), so bytes 20 to 23 are the next box's
        // type. Finding moov there means the index was moved ahead of mdat, which sat there in the
        // picked file.
        assertEquals("moov", new String(blob, 20, 4, StandardCharsets.US_ASCII));

        List<android.widget.TextView> plays = texts(screen());
        // Keeps only Buttons carrying the video play label; the last one is this test's post.
        plays.removeIf(view -> !(view instanceof Button) || !view.getText().toString().equals("\u25b6 video/mp4"));
        plays.get(plays.size() - 1).performClick();
        ExoPlayer player = activity.meshHandle;
        await(() -> player.getPlaybackState() == Player.STATE_ENDED);
        dialog().dismiss();
        idle();
        // Dismissing the player dialog must drop the activity's meshHandle and leave the player
        // idle.
        assertNull(activity.meshHandle);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void recordedVoiceIsPostedToTheBoard() throws Exception {
        launch(true);
        long start = System.currentTimeMillis();
        // The first click starts recording; the test then writes voice.m4a in the cache, and the
        // second click posts that file, whose bytes must land unchanged in the blob store.
        click(screen(), "\ud83c\udfa4");
        byte[] voice = ("voice " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(activity.getCacheDir(), "voice.m4a").toPath(), voice);
        click(screen(), "\ud83c\udfa4");
        Message message = newest("audio/mp4", start);
        assertArrayEquals(voice, Files.readAllBytes(Repository.INSTANCE.blobFile(message.getBlobHashHex()).toPath()));
        assertNotNull(find(screen(), Button.class, "\u25b6 audio/mp4"));
    }

    @Test
    public void directMessagesGoOutSealedAndComeInWithAReceipt() {
        launch(true);
        NearbyHost.RemotePeer peer = connectPeer();
        String contact = announce(peer);
        click(screen(), "\ud83d\udd12 " + contact);
        View conversation = dialogRoot();
        String text = "Just for you " + System.nanoTime();
        find(conversation, EditText.class, "").setText(text);
        click(conversation, "\u27a4");
        assertNotNull(find(conversation, "me: " + text));
        // Unlike the board post, sent must report false for the text, because the message goes out
        // sealed.
        assertFalse(sent(peer, 68, text));
        byte[] mine = null;
        // Keeps the bytes of the last record with code 68 that the peer received, which is this
        // device's outgoing message.
        for (Object[] record : recordsReceived(peer)) if ((int) record[0] == 68) mine = (byte[]) record[1];
        // A receipt for that message's id, signed by the remote identity, must add the delivered
        // mark to the conversation line.
        Receipt delivered = Receipt.Companion.create(DirectMessage.Companion.decode(mine).getId(), Receipt.DELIVERED, other);
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.ReceiptRecord(delivered))));
        idle();
        assertNotNull(find(conversation, "me: " + text + " \u2713"));

        String reply = "Reply " + System.nanoTime();
        // Cleared so the check below sees only what this device sends after the reply arrives.
        peer.received.clear();
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.DirectMessageRecord(sealedToMe(reply, "", null)))));
        idle();
        assertNotNull(find(conversation, "them: " + reply));
        // Receiving the reply must make this device send a record with code 67 back to the peer.
        assertTrue(recordsReceived(peer).stream().anyMatch(record -> (int) record[0] == 67));
    }

    @Test
    public void directMessageToAContactWithoutAKeyPutsUpTheStatusLine() {
        launch(true);
        // Setting the top bit forces 16 hex digits: nanoTime 0x1234 gives "8000000000001234". No
        // key is ever announced for this fresh contact.
        String contact = Long.toHexString(Long.MIN_VALUE | System.nanoTime());
        new ContactClickListener(activity, new Repository.Contact(contact), 2).onClick(null);
        EditText input = find(dialogRoot(), EditText.class, "");
        input.setText("kept for a retry");
        click(dialogRoot(), "\u27a4");
        assertEquals("No encryption key from " + contact + " yet \u2014 stay near them and retry.", status());
        // The refused text stays in the input so the user can retry.
        assertEquals("kept for a retry", input.getText().toString());
    }

    @Test
    public void directMessageMediaPlaysOnceItsBlobIsComplete() throws Exception {
        launch(true);
        NearbyHost.RemotePeer peer = connectPeer();
        String contact = announce(peer);
        byte[] voice = ("dm voice " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        DirectMessage dm = sealedToMe("", "audio/mp4", voice);
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.DirectMessageRecord(dm))));
        idle();
        click(screen(), "\ud83d\udd12 " + contact);
        click(dialogRoot(), "\u25b6 audio/mp4");
        // The message is stored but its sealed blob has not arrived, so play only reports that
        // media is still coming.
        assertEquals("Still receiving encrypted media\u2026", status());

        // Sends the peer a raw frame carrying the blob hash, 0, the sealed length and all the
        // sealed bytes; after idle the repository can decrypt them back to the voice bytes.
        peer.send(new WireWriter().byte_(5).string(dm.getBlobHashHex()).int_(0).int_(sealedBlob.length)
                .bytes(sealedBlob).toBytes());
        idle();
        File plain = Repository.INSTANCE.decryptedDmBlob(dm);
        assertArrayEquals(voice, Files.readAllBytes(plain.toPath()));
        // A file the player cannot read puts up the status line instead of crashing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(plain.getAbsolutePath()), new IOException("unsupported"));
        click(dialogRoot(), "\u25b6 audio/mp4");
        assertEquals("Cannot play this audio.", status());
        // Clears the registered exception, then registers media info for the file (1000 ms
        // duration, no preparation delay) so the next play prepares and starts.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(plain.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(dialogRoot(), "\u25b6 audio/mp4");
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void updatePackageNotSignedByThePublisherIsRefused() throws Exception {
        launch(true);
        byte[] apk = "not the publisher's apk".getBytes(StandardCharsets.UTF_8);
        // Hash and length match the APK, so only the signer, the remote identity rather than the
        // publisher, makes the package invalid.
        AppUpdate update = AppUpdate.Companion.create(99, "9.9", WireKt.sha256(apk), apk.length, other);
        // Package layout: the manifest written through WireWriter.bytes, followed by the raw APK
        // bytes.
        ByteArrayOutputStream pkg = new ByteArrayOutputStream();
        pkg.write(new WireWriter().bytes(update.encode()).toBytes());
        pkg.write(apk);
        File file = new File(activity.getCacheDir(), "update.vmu");
        Files.write(file.toPath(), pkg.toByteArray());
        // A long press on the video button opens the document picker for update packages.
        find(screen(), Button.class, "\ud83c\udfac").performLongClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals("Update package rejected: bad publisher signature or corrupted file.", status());
    }

    @Test
    public void installCommitsASessionWhoseStatusMainActivityHandles() throws Exception {
        launch(true);
        byte[] apk = ("apk " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        AppUpdate update = AppUpdate.Companion.create(2, "2.0", WireKt.sha256(apk), apk.length, other);
        // Stores the APK in the blob store under its hash, where the install listener expects it.
        Files.write(Repository.INSTANCE.blobFile(update.getApkHashHex()).toPath(), apk);
        new DialogClickListener(activity, update, 3).onClick(null);
        idle();
        // Committing the session records an intent with the activity's install-status action,
        // which the test replays with each status below.
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.ACTION_INSTALL_STATUS, status.getAction());

        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // A pending-user-action status must make the activity start the confirmation intent
        // carried in EXTRA_INTENT.
        controller.newIntent(new Intent(status).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        controller.newIntent(new Intent(status).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        assertEquals("Update installed.", status());
    }

    /** A contact: another phone's encryption key, announced through the peer. */
    private String announce(NearbyHost.RemotePeer peer) {
        // Only the pair's first half, the public key, is announced and signed by the remote
        // identity; the returned fingerprint is the contact's label on screen.
        KeyAnnounce announce = KeyAnnounce.Companion.create(DmCrypto.INSTANCE.generateEncPair().getFirst(), other);
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.KeyAnnounceRecord(announce))));
        idle();
        return announce.getFingerprintHex();
    }

    /** A DM from the other phone sealed to this phone's announced key, as its Repository would seal it. */
    private DirectMessage sealedToMe(String text, String mime, byte[] media) {
        // This device's key must already be announced in the ledger; encKeyForFingerprint is
        // dereferenced directly.
        String me = Repository.INSTANCE.getFingerprintHex();
        byte[] enc = Repository.INSTANCE.getLedger().encKeyForFingerprint(me).getEncPub();
        Pair<byte[], byte[]> eph = DmCrypto.INSTANCE.generateEncPair();
        // A fresh ephemeral pair per message: its private half and this device's public key derive
        // the shared key, with both public keys also passed in.
        byte[] key = DmCrypto.INSTANCE.deriveKey(eph.getSecond(), enc, eph.getFirst(), enc);
        Pair<byte[], byte[]> box = DmCrypto.INSTANCE.seal(key, new DirectMessage.Inner(text, mime, 0).encode());
        // Media is sealed with the same key as the message, and the message commits to the SHA-256
        // and length of the sealed bytes; with no media these are an empty array and 0.
        sealedBlob = media == null ? null : DmCrypto.INSTANCE.sealBlob(key, media);
        return DirectMessage.Companion.create(WireKt.hexToBytes(me), eph.getFirst(), box.getFirst(), box.getSecond(),
                sealedBlob == null ? new byte[0] : WireKt.sha256(sealedBlob), sealedBlob == null ? 0 : sealedBlob.length, other);
    }

    /**
     * Scans every message and keeps the last one in ledger order with this MIME type sent at or
     * after since; null when none matches.
     */
    private static Message newest(String mime, long since) {
        Message found = null;
        for (Message m : Repository.INSTANCE.getLedger().allMessages()) {
            if (m.getMime().equals(mime) && m.getSentMillis() >= since) found = m;
        }
        return found;
    }

    /** ftyp, mdat, then moov with one stco chunk offset: a file that is not fast-started. */
    private static byte[] mp4() {
        // stco body: version and flags 0, one entry, offset 24. That offset is ftyp's 16 bytes
        // plus mdat's 8-byte header, the start of mdat's data.
        byte[] stco = box("stco", ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(24).array());
        byte[] moov = box("moov", box("trak", box("mdia", box("minf", box("stbl", stco)))));
        byte[] ftyp = box("ftyp", "isom\0\0\0\0".getBytes(StandardCharsets.US_ASCII));
        byte[] mdat = box("mdat", "AAAABBBBCCCC".getBytes(StandardCharsets.US_ASCII));
        // Sizes: ftyp 16, mdat 20 and moov 60 (stco 20 nested in four 8-byte headers), 96 bytes in
        // all, with moov last.
        return ByteBuffer.allocate(ftyp.length + mdat.length + moov.length).put(ftyp).put(mdat).put(moov).array();
    }

    /**
     * ByteBuffer writes big-endian by default, so each box is a 4-byte size that counts its 8-byte
     * header, then the 4-byte ASCII type, then the body.
     */
    private static byte[] box(String type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII))
                .put(body).array();
    }
}
