/*
 * Robolectric tests drive MainActivity through its screen and dialogs, then check the results in
 * the Repository singleton's ledger, in Android shadows and in traffic to a connected peer.
 * Elections are made either through the creation dialog, which createDialog fills and create
 * submits, or directly through Repository. They are then found again by question with election.
 * Each question carries System.nanoTime(), so a lookup by question matches only the election this
 * test made, not one left in the singleton's ledger. all flattens a view tree so that fields and
 * images inside dialogs can be found by type.
 */
package app.zls.votemesh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import app.zls.votemesh.core.BlindSig;
import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.RegistrarKey;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.SoftSigner;
import app.zls.votemesh.mesh.MeshService;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nearby.NearbyHost;

/**
 * Runs on Robolectric's simulated Android, so started services, activities, dialogs and toasts are
 * read back through shadowOf instead of a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UiTestSupport {

    @Test
    public void startsMeshServiceOnceMeshPermissionsAreGranted() {
        launch(true);
        assertNotNull(find(screen(), "\ud83d\udce1 "));
        // getNextStartedService returns null when nothing was started, so the getComponent call
        // also fails the test if no service start was recorded.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MeshService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void deniedMeshPermissionsLeaveTheMeshOff() {
        launch(false);
        // Answers the activity's pending permission request with every requested permission
        // denied, reusing its request code so the activity's result handler recognises it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(status().startsWith("Permissions denied"));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void voterIdDialogShowsTheIdAsQrAndCopiesIt() throws Exception {
        launch(true);
        String id = Repository.INSTANCE.getFingerprintHex();
        click(screen(), "\ud83e\udeaa");
        assertEquals(id, shadowOf(dialog()).getMessage().toString());
        ImageView qr = null;
        // Keeps the last ImageView in the dialog's tree whose drawable is a bitmap; that image is
        // the rendered QR code.
        for (View view : all(dialogRoot())) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) qr = (ImageView) view;
        }
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels into a ZXing luminance source; PURE_BARCODE tells the
        // reader the image holds only the code, with no surrounding scene.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("VM1:" + id, new QRCodeReader().decode(binary, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

        // The positive button copies the ID; idle lets the posted work finish before the clipboard
        // is read.
        dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void newOpenElectionIsListedAndSentToAPeer() {
        launch(true);
        NearbyHost.RemotePeer peer = connectPeer();
        String question = "Lunch at noon? " + System.nanoTime();
        // Taken before creation so the close time can be bounded: with 30 minutes entered and
        // creation 200 ms later, closes is 1,800,200 ms, inside 1,800,000 to 1,859,999.
        long before = System.currentTimeMillis();
        // Values go in field order: question, options, roll, minutes, threshold; the empty roll
        // and threshold leave an open election.
        List<EditText> form = createDialog(question, "Yes, No", "", "30", "");
        create(form);
        assertNotNull(find(screen(), "\n\ud83d\uddf3 " + question));
        Election election = election(question);
        assertFalse(election.isSecret());
        long closes = election.getCloseMillis() - before;
        assertTrue(closes >= 30 * 60_000 && closes < 31 * 60_000);
        assertTrue(sent(peer, 69, question));
    }

    @Test
    public void rollEntryOfTheWrongLengthIsRefused() {
        launch(true);
        String question = "Bad roll " + System.nanoTime();
        // A roll entry of "abc" is not 16 characters, so creation is refused with a status line
        // and no election with this question reaches the ledger.
        create(createDialog(question, "Yes, No", "abc", "", ""));
        assertTrue(status().startsWith("Election not created: voter IDs must be 16-character codes"));
        assertNull(election(question));
    }

    @Test
    public void secretElectionTakesThePickedCoRegistrarAndNeedsItsKey() {
        launch(true);
        // Builds a second official: a registrar key over a fresh blind-signature public key,
        // signed by a new signer and stored in this ledger so it is listed in the officials
        // chooser.
        SoftSigner official = SoftSigner.Companion.generate();
        RegistrarKey key = RegistrarKey.Companion.create(BlindSig.INSTANCE.generateKeyPair().getPublic().getEncoded(), official);
        Repository.INSTANCE.getLedger().add(new Ledger.Record.RegistrarKeyRecord(key));
        String question = "Board chair " + System.nanoTime();
        List<EditText> form = createDialog(question, "Ann, Bob", "", "", "2");
        find(dialogRoot(), CheckBox.class, "Secret").setChecked(true);
        // Kept here because once Officials is clicked, dialog() yields the chooser instead of the
        // creation dialog.
        android.app.AlertDialog createDialog = dialog();
        click(dialogRoot(), "Officials");
        List<String> names = new ArrayList<>();
        ShadowAlertDialog chooser = shadowOf(dialog());
        for (CharSequence item : chooser.getItems()) names.add(item.toString());
        // Chooses the entry labelled with the new key's fingerprint; indexOf gives -1 if it is
        // absent.
        chooser.clickOnItem(names.indexOf(key.getFingerprintHex()));
        dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Button officials = find(createDialog.getWindow().getDecorView(), Button.class, "Officials");
        assertEquals("Officials: you + 1 co-registrar(s)", officials.getText().toString());
        createDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Election election = election(question);
        // Two registrars means this device plus the one co-registrar picked; the threshold of 2
        // comes from the form.
        assertEquals(2, election.getRegistrarCount());
        assertEquals(2, election.getThreshold());

        String keyless = "Keyless " + System.nanoTime();
        // Adds a peer-list entry for which the ledger holds no registrar key; the second secret
        // election must then be refused and never stored.
        activity.peerList.add(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        form = createDialog(keyless, "Ann, Bob", "", "", "2");
        find(dialogRoot(), CheckBox.class, "Secret").setChecked(true);
        create(form);
        assertTrue(status().startsWith("Couldn't create: an official's registrar key"));
        assertNull(election(keyless));
    }

    @Test
    public void scannedVoterQrEntersTheRollOnceAndOtherQrsAreRefused() {
        launch(true);
        List<EditText> form = createDialog("Roll " + System.nanoTime(), "Yes, No", "", "", "");
        String voter = "0123456789abcdef";
        click(dialogRoot(), "\ud83d\udcf7");
        // The same ID is scanned in upper case and then with a leading space. The roll field still
        // holds only the lower-case ID once, so scans are normalised and duplicates dropped. Each
        // scan takes a fresh scanner request, so the activity must start the scanner again after
        // each result.
        scan("VM1:" + voter.toUpperCase());
        scan(" VM1:" + voter);
        assertEquals(voter, form.get(2).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enrolled " + voter + " (1 on roll)"));
        // A QR without the voter form only raises a toast and leaves the roll unchanged.
        scan("hello");
        assertEquals("Not a VoteMesh voter QR", ShadowToast.getTextOfLatestToast());
        assertEquals(voter, form.get(2).getText().toString());
        dialog().dismiss();
        idle();
        // Dismissing the creation dialog must clear the activity's rollInput reference.
        assertNull(activity.rollInput);
    }

    @Test
    public void votingInAnOpenElectionUpdatesTheTally() {
        launch(true);
        String question = "Open vote " + System.nanoTime();
        Repository.INSTANCE.createElection(question, List.of("Yes", "No"), false, Collections.emptyList(), 0, Collections.emptyList(), 0);
        idle();
        inElection(question, "Yes: 0").performClick();
        idle();
        assertNotNull(inElection(question, "Yes: 1"));
        // After a Yes vote, clicking No leaves No at 0, so a second open vote by this voter is not
        // counted.
        inElection(question, "No: 0").performClick();
        idle();
        assertNotNull(inElection(question, "No: 0"));
    }

    @Test
    public void votingInASecretElectionOfThisRegistrarCastsTheAnonymousBallot() {
        launch(true);
        String question = "Secret vote " + System.nanoTime();
        Repository.INSTANCE.createElection(question, List.of("Yes", "No"), true, Collections.emptyList(), 1, Collections.emptyList(), 0);
        idle();
        inElection(question, "No: 0").performClick();
        idle();
        assertNotNull(inElection(question, "No: 1"));
        // The secret ballot goes through this device's voter kit for the election, which must be
        // marked as cast.
        assertTrue(Repository.INSTANCE.voterKit(election(question).getIdHex()).getCast());
    }

    @Test
    public void verifyReportPassesEveryCheck() {
        launch(true);
        String question = "Verified " + System.nanoTime();
        // createElection returns the records it added; the two-argument election helper checks
        // there is exactly one before looking it up.
        Election election = election(Repository.INSTANCE.createElection(question, List.of("Yes", "No"), false,
                Collections.emptyList(), 0, Collections.emptyList(), 0), question);
        // Index 1 is "No", which gives the Yes=0, No=1 recount the report must show.
        Repository.INSTANCE.voteOpen(election, 1);
        idle();
        inElection(question, "\ud83d\udd0d").performClick();
        idle();
        String report = shadowOf(dialog()).getMessage().toString();
        assertTrue(report.contains("\u2705 Election definition signature is valid"));
        assertTrue(report.contains("\u2705 Independent recount on this device matches the displayed result: Yes=0, No=1"));
        assertTrue(report.contains("\u2705 Your ballot is in the ledger: \u201cNo\u201d"));
        // Every check must pass, so the report may not contain the failure mark at all.
        assertFalse(report.contains("\u274c"));
    }

    @Test
    public void aPeersLedgerChangeRefreshesTheScreen() {
        launch(true);
        NearbyHost.RemotePeer peer = connectPeer();
        assertNotNull(find(screen(), "\ud83d\udce1 1 peer(s) nearby"));
        String question = "From a peer " + System.nanoTime();
        // The election is signed by another generated signer, so it enters this ledger only
        // through the peer.
        Election election = Election.Companion.create(question, List.of("Yes", "No"), SoftSigner.Companion.generate(),
                Collections.emptyList(), 0, Collections.emptyList(), 0);
        // The encoded record arrives from the peer; after idle the screen must list the election
        // with an empty tally.
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.ElectionRecord(election))));
        idle();
        assertNotNull(inElection(question, "Yes: 0"));
    }

    /**
     * Opens the new-election dialog, collects its EditTexts in tree order and fills the first
     * five. It relies on the dialog laying out question, options, roll, minutes and threshold in
     * that order. The form is returned so tests can read fields later; index 2 is the roll.
     */
    private List<EditText> createDialog(String question, String options, String roll, String minutes, String threshold) {
        click(screen(), "\ud83d\uddf3 New election");
        List<EditText> form = new ArrayList<>();
        for (View view : all(dialogRoot())) if (view instanceof EditText) form.add((EditText) view);
        String[] values = {question, options, roll, minutes, threshold};
        for (int i = 0; i < values.length; i++) form.get(i).setText(values[i]);
        return form;
    }

    /**
     * Presses the creation dialog's positive button, then idles so the result reaches the status
     * line and ledger before assertions.
     */
    private void create(List<EditText> form) {
        dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Takes the next activity started for a result, requires it to be the ZXing scan action, and
     * replies RESULT_OK with the contents in SCAN_RESULT. It then idles so the activity handles
     * the reply.
     */
    private void scan(String contents) {
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        idle();
    }

    /**
     * Linear search of every election in the ledger; returns the first with this exact question,
     * or null, which tests use to assert nothing was created.
     */
    private static Election election(String question) {
        for (Election e : Repository.INSTANCE.getLedger().allElections()) if (e.getQuestion().equals(question)) return e;
        return null;
    }

    private static Election election(List<Ledger.Record> created, String question) {
        assertEquals(1, created.size());
        return election(question);
    }

    /**
     * Pre-order depth-first walk: the root comes first, then each child's subtree in child order,
     * so field order follows layout order.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
