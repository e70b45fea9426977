/*
 * Builds the main screen in code and keeps it in step with the Repository singleton. onCreate
 * initialises Repository, registers five activity-result launchers and builds a scrollable layout.
 * It then collects the combined ledger-change and peer-count flows on the main looper. refreshUi
 * clears the content column and rebuilds it from the ledger, attaching listener objects that hold
 * this activity and the record they act on. Voice clips and videos reach sendMedia, whose target
 * is whatever pendingDmFingerprint holds at that moment. The resulting records go to the running
 * MeshService, if there is one, and intents carrying ACTION_INSTALL_STATUS are read as
 * PackageInstaller results.
 */
package app.zls.votemesh.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import app.zls.votemesh.core.AppUpdate;
import app.zls.votemesh.core.DirectMessage;
import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.Receipt;
import app.zls.votemesh.core.RecordsKt;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.WireKt;
import app.zls.votemesh.mesh.MeshService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k1.SendMessageClickListener;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.coroutines.EmptyCoroutineContext;

import v1.AttachLongClickListener;
import v1.ClearOnDismissListener;
import v1.ContactClickListener;
import v1.CopyVoterIdListener;
import v1.DialogClickListener;
import v1.ElectionCreateListener;
import v1.MainActivityTickHandler;
import v1.MainResultCallback;
import v1.MediaClickListener;
import v1.PairResultCoroutine;
import v1.VoteClickListener;

/**
 * The main screen, built in code: status line, voter ID and new-election dialogs, the elections
 * with their vote and Verify buttons, the board with its composer, the contacts, and an offered
 * update. It redraws on every ledger change or peer-count change.
 */
public final class MainActivity extends AppCompatActivity {
    public static int ZERO_VALUE;
    /**
     * handleInstallStatus matches this action, and it ignores any intent that carries a different
     * action.
     */
    public static final String ACTION_INSTALL_STATUS = "app.zls.votemesh.INSTALL_STATUS";

    /**
     * statusView is added to root rather than content, so refreshUi's removeAllViews never clears
     * it and a status message survives redraws.
     */
    public TextView statusView;
    /** The voter-roll field of the open create-election dialog, else null. */
    public EditText rollInput;
    /** The one board-media player. */
    public ExoPlayer meshHandle;
    /** The player of a DM's voice clip. */
    public MediaPlayer mediaPlayer;
    /** Recipient of the next voice or video; null sends it to the board. */
    public String pendingDmFingerprint;
    /** Run at the end of every refreshUi() (an open conversation redraws through it). */
    public Function0 onReadyCallback;
    /** Fingerprints (8 bytes) of the co-registrars picked for the next secret election. */
    public final List<byte[]> peerList = new ArrayList<>();
    /**
     * Picks a gallery item; buildUi limits it to video, and its result goes to MainResultCallback
     * with index 1.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> importLauncher;
    /** Imports an update package (the name is kept from the build that had it export too). */
    public ActivityResultLauncher<String[]> exportLauncher;

    /**
     * Launched when RECORD_AUDIO is missing; toggleRecording returns right after launching it and
     * records nothing on that tap.
     */
    private ActivityResultLauncher<String> micLauncher;
    /**
     * Scans voter QR codes; it is launched by the create-election dialog's scan button and again
     * by onRollChanged.
     */
    private ActivityResultLauncher<ScanOptions> scanLauncher;
    /**
     * Holds everything refreshUi redraws; it is assigned in buildUi, so refreshUi cannot run
     * before setContentView(buildUi()).
     */
    private LinearLayout content;
    /**
     * Non-null while a recording is running; toggleRecording uses it as its start/stop switch.
     */
    private MediaRecorder recorder;
    /**
     * An elapsedRealtime reading, which is monotonic, so a wall-clock change during recording
     * cannot skew the clip duration.
     */
    private long recordingStarted;
    /**
     * Dispatches onto the main looper; onDestroy cancels it, which ends the tick collection.
     */
    private CoroutineScope scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repository is initialised before the change and peer-count flows below are read from it.
        Repository.INSTANCE.init(this);
        // The five launchers route their results to MainResultCallback with distinct indexes 0 to
        // 4; they are registered in onCreate because the activity-result API requires registration
        // before the activity is started.
        micLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainResultCallback(this, 0));
        importLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new MainResultCallback(this, 1));
        exportLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new MainResultCallback(this, 2));
        scanLauncher = registerForActivityResult(new ScanContract(), new MainResultCallback(this, 3));
        ActivityResultLauncher<String[]> meshPermissions =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MainResultCallback(this, 4));
        // buildUi assigns statusView and content, which handleInstallStatus and the tick
        // collection below rely on.
        setContentView(buildUi());

        // Ledger changes and the peer count, combined, redraw the screen on the main looper.
        Handler main = new Handler(Looper.getMainLooper());
        // The dispatcher is built from main::post, so every coroutine in scope runs as a posted
        // Runnable on the UI thread and may touch views.
        scope = CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(main::post));
        // combine emits only once both flows have produced a value, and again whenever either
        // changes; PairResultCoroutine is the transform applied to each latest pair.
        Flow<Object> ticks = FlowKt.combine(Repository.INSTANCE.getChanges(), Repository.INSTANCE.getPeerCount(),
                new PairResultCoroutine(3, null));
        // Each combined emission goes to MainActivityTickHandler; collect keeps running until the
        // flows complete or scope is cancelled.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> ticks.collect(new MainActivityTickHandler(this), c));

        // Handles the case where this activity was launched by the install-status intent itself.
        handleInstallStatus(getIntent());
        // The mesh permissions are requested on every create, and the result goes to callback
        // index 4.
        meshPermissions.launch(meshPermissions());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first started the
        // activity.
        setIntent(intent);
        handleInstallStatus(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first means no further tick reaches this activity while its players and
        // recorder are released.
        CoroutineScopeKt.cancel(scope, null);
        if (meshHandle != null) meshHandle.release();
        if (mediaPlayer != null) mediaPlayer.release();
        // A recording that is still running here is released without stop(), so its clip is never
        // sent.
        if (recorder != null) recorder.release();
        super.onDestroy();
    }

    /**
     * Chooses permissions by API level: 33 and above add nearby Wi-Fi and notifications to the
     * Bluetooth set, 31 and 32 get the Bluetooth set plus fine location, and older releases get
     * fine location only.
     */
    private static String[] meshPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /**
     * Builds the fixed part of the screen (status line, top buttons and board composer) and leaves
     * content empty for refreshUi; the whole column scrolls as one.
     */
    private View buildUi() {
        LinearLayout root = column();
        root.setPadding(32, 24, 32, 24);
        statusView = new TextView(this);
        root.addView(statusView);
        LinearLayout top = row();
        top.addView(button("\ud83e\udeaa My voter ID", v -> showVoterId()));
        top.addView(button("\ud83d\uddf3 New election", v -> showCreateElection()));
        root.addView(top);

        LinearLayout composer = row();
        EditText boardInput = new EditText(this);
        boardInput.setHint("Post to the board");
        // Width 0 with weight 1 gives the input the row's leftover width beside the buttons; -2 is
        // WRAP_CONTENT for the height.
        boardInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        composer.addView(boardInput);
        Button send = button("\u27a4", null);
        send.setOnClickListener(new SendMessageClickListener(boardInput, null, null, this, 0));
        composer.addView(send);
        composer.addView(button("\ud83c\udfa4", v -> {
            // Clearing the DM target first makes the clip a board post, even if a DM flow left
            // pendingDmFingerprint set.
            pendingDmFingerprint = null;
            toggleRecording();
        }));
        Button video = button("\ud83c\udfac", v -> {
            pendingDmFingerprint = null;
            importLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE).build());
        });
        // A long press goes to AttachLongClickListener, not to the video picker that a plain tap
        // opens.
        video.setOnLongClickListener(new AttachLongClickListener(this));
        composer.addView(video);
        root.addView(composer);

        content = column();
        root.addView(content);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        return scroll;
    }

    /** Redraws the peers line, the offered update, the elections, the board and the contacts. */
    public void refreshUi() {
        Repository repo = Repository.INSTANCE;
        Ledger ledger = repo.getLedger();
        String me = repo.getFingerprintHex();
        // Content is rebuilt from scratch on each call, so no view or listener carries state from
        // one redraw to the next.
        content.removeAllViews();
        // Reads the current peer count straight from the repository, not from the value carried by
        // the tick.
        text(content, "\ud83d\udce1 " + repo.getPeerCount().getValue() + " peer(s) nearby");

        AppUpdate update = ledger.latestUpdate();
        // The install button appears only when the offered versionCode beats the installed one and
        // the APK blob is already stored; for example, 12 offered over 11 installed with no blob
        // yet shows nothing.
        if (update != null && update.getVersionCode() > installedVersionCode() && repo.hasBlob(update.getApkHashHex())) {
            Button install = button("\u2b06 Install update " + update.getVersionName(), null);
            install.setOnClickListener(new DialogClickListener(this, update, 3));
            content.addView(install);
        }

        // The list is copied so that sorting leaves the ledger's collection untouched; the
        // comparator puts b before a, which gives the newest createdMillis first.
        List<Election> elections = new ArrayList<>(ledger.allElections());
        elections.sort((a, b) -> Long.compare(b.getCreatedMillis(), a.getCreatedMillis()));
        // One now serves the whole pass, so every election is judged open or closed against the
        // same instant.
        long now = System.currentTimeMillis();
        for (Election election : elections) {
            boolean closed = election.isClosed(now);
            text(content, "\n\ud83d\uddf3 " + election.getQuestion());
            // For example, a secret election with threshold 2, 3 officials and 5 grants reads
            // 2-of-3 officials and 5 token(s) granted; a deadline-free election always reads no
            // deadline, and an unrestricted roll reads anyone.
            text(content, (election.isSecret()
                    ? "secret \u00b7 " + election.getThreshold() + "-of-" + election.getRegistrarCount() + " officials \u00b7 "
                            + ledger.grantCount(election.getIdHex()) + " token(s) granted"
                    : "open")
                    + " \u00b7 " + (!election.getHasDeadline() ? "no deadline" : closed ? "closed"
                            : "closes " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(election.getCloseMillis())))
                    + " \u00b7 roll: " + (election.isRestricted() ? String.valueOf(election.getRoll().size()) : "anyone"));
            // tally can be null, and every option then shows a count of 0.
            Ledger.Tally tally = ledger.tally(election.getIdHex());
            for (int i = 0; i < election.getOptions().size(); i++) {
                // counts is indexed by option position, so the tally must list its counts in the
                // same order as getOptions().
                String option = election.getOptions().get(i) + ": " + (tally != null ? tally.getCounts()[i] : 0);
                // A closed election shows its counts as plain text; an open one turns each option
                // into a vote button carrying its index i.
                if (closed) {
                    text(content, option);
                } else {
                    Button vote = button(option, null);
                    vote.setOnClickListener(new VoteClickListener(this, election, i));
                    content.addView(vote);
                }
            }
            // This line is shown only when the tally reports at least one equivocator.
            if (tally != null && tally.getEquivocators() > 0) {
                text(content, tally.getEquivocators() + " double vote(s) excluded");
            }
            Button verify = button("\ud83d\udd0d Verify", null);
            // Verify is offered for every election, open or closed, through DialogClickListener
            // index 2.
            verify.setOnClickListener(new DialogClickListener(this, election, 2));
            content.addView(verify);
        }

        text(content, "\n\ud83d\udccb Board");
        for (Message message : ledger.allMessages()) {
            // Senders appear as the hex fingerprint of their public key; the user's own posts
            // match getFingerprintHex and show as me.
            String sender = WireKt.toHex(RecordsKt.fingerprintOf(message.getSenderPub()));
            text(content, (sender.equals(me) ? "me" : sender) + ": " + message.getText());
            // Only messages with a blob get a play button, labelled with their MIME type.
            if (message.getHasBlob()) {
                Button play = button("\u25b6 " + message.getMime(), null);
                play.setOnClickListener(new DialogClickListener(this, message, 1));
                content.addView(play);
            }
        }

        text(content, "\n\ud83d\udc65 Contacts");
        // Each contact becomes a button handed to ContactClickListener with index 2.
        for (Repository.Contact contact : repo.contacts()) {
            Button open = button("\ud83d\udd12 " + contact.getFingerprintHex(), null);
            open.setOnClickListener(new ContactClickListener(this, contact, 2));
            content.addView(open);
        }

        // The callback is read into a local, so the one passing the null check is the one invoked
        // even if the field changes meanwhile.
        Function0 ready = onReadyCallback;
        if (ready != null) ready.invoke();
    }

    /**
     * Falls back to 0 if the package is not found, so any offered update with a versionCode above
     * 0 then counts as newer.
     */
    private long installedVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Draws one direct-message conversation, oldest first, into layout. */
    public static void renderConversation(LinearLayout layout, Repository.Contact contact, MainActivity activity) {
        Repository repo = Repository.INSTANCE;
        Ledger ledger = repo.getLedger();
        String me = repo.getFingerprintHex();
        layout.removeAllViews();
        // Each message is opened with repo.openDm; when inner is null, a lock shows in place of
        // the text and no play button is added.
        for (DirectMessage dm : repo.conversation(contact.getFingerprintHex())) {
            DirectMessage.Inner inner = repo.openDm(dm);
            // Own messages are recognised by fingerprinting the sender key and comparing the hex
            // with the local fingerprint, as on the board.
            boolean mine = WireKt.toHex(RecordsKt.fingerprintOf(dm.getSenderPub())).equals(me);
            String line = (mine ? "me: " : "them: ") + (inner != null ? inner.getText() : "\ud83d\udd12");
            // READ is checked before DELIVERED, so a read message shows only the double mark;
            // messages from the other side never get marks.
            if (mine && ledger.receiptCount(dm.getIdHex(), Receipt.READ) > 0) {
                line += " \u2713\u2713";
            } else if (mine && ledger.receiptCount(dm.getIdHex(), Receipt.DELIVERED) > 0) {
                line += " \u2713";
            }
            // The method is static, so text and button are called on the passed activity, and
            // views are built in its context.
            activity.text(layout, line);
            if (dm.getHasBlob() && inner != null) {
                Button play = activity.button("\u25b6 " + inner.getMime(), null);
                play.setOnClickListener(new MediaClickListener(activity, dm, inner));
                layout.addView(play);
            }
        }
    }

    /** Starts a voice recording, or stops it and sends it (to pendingDmFingerprint, else the board). */
    public void toggleRecording() {
        // Without the mic permission, this tap only requests it and returns.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            micLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }
        // One fixed cache file serves every clip, so each recording writes to the same path.
        File file = new File(getCacheDir(), "voice.m4a");
        // recorder being null picks the branch: null starts a recording, and non-null stops and
        // sends the current one.
        MediaRecorder current = recorder;
        try {
            if (current == null) {
                MediaRecorder started = new MediaRecorder();
                // Stored before setup, so the catch below can release a recorder that fails in
                // prepare or start.
                recorder = started;
                started.setAudioSource(MediaRecorder.AudioSource.MIC);
                started.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                started.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                started.setOutputFile(file.getAbsolutePath());
                started.prepare();
                started.start();
                recordingStarted = SystemClock.elapsedRealtime();
                statusView.setText("\ud83c\udfa4 Recording\u2026 tap \ud83c\udfa4 again to send.");
            } else {
                // Cleared before stop, so the next tap starts a fresh recording whatever stop or
                // the send throws.
                recorder = null;
                current.stop();
                current.release();
                // The duration is the time between the two taps in milliseconds; for example,
                // starting at 10000 and stopping at 13500 gives 3500.
                int durationMs = (int) (SystemClock.elapsedRealtime() - recordingStarted);
                sendMedia(Files.readAllBytes(file.toPath()), "audio/mp4", durationMs);
                // The file is deleted only after sendMedia returns; if reading or sending throws,
                // it stays in the cache.
                file.delete();
            }
        } catch (Exception e) {
            // Releases a recorder that failed while starting; after a failed stop, recorder is
            // already null here.
            if (recorder != null) recorder.release();
            recorder = null;
            statusView.setText("Recording failed: " + e.getMessage());
        }
    }

    /** Sends a voice clip or video as a DM to pendingDmFingerprint, or posts it to the board. */
    public void sendMedia(byte[] bytes, String mime, int durationMs) {
        // Read once, so the branch and the no-key report both use the same target even if the
        // field changes.
        String fingerprint = pendingDmFingerprint;
        List<Ledger.Record> records;
        if (fingerprint != null) {
            // Media goes out with empty text; an empty record list from sendDm is treated as a
            // missing key, so it is reported and nothing is sent or redrawn.
            records = Repository.INSTANCE.sendDm(fingerprint, "", mime, durationMs, bytes);
            if (records.isEmpty()) {
                reportNoKey(fingerprint);
                return;
            }
        } else {
            records = Repository.INSTANCE.postMessage("", mime, durationMs, bytes);
        }
        // When MeshService.instance is null, no records are sent from here, but the screen still
        // redraws.
        MeshService service = MeshService.instance;
        if (service != null) service.sendRecords(records);
        refreshUi();
    }

    /** The status line for a DM to someone whose encryption key hasn't reached this phone. */
    public void reportNoKey(String fingerprint) {
        statusView.setText("No encryption key from " + fingerprint + " yet \u2014 stay near them and retry.");
    }

    /** After each enrolled voter, the scanner opens again for the next one (Back ends it). */
    public void onRollChanged() {
        scanLauncher.launch(scanOptions());
    }

    /**
     * Limits the scanner to QR codes, with a prompt telling the user that Back ends enrolment.
     */
    private static ScanOptions scanOptions() {
        return new ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                .setPrompt("Scan the next voter's QR (Back when done)");
    }

    /**
     * The label counts peerList.size() co-registrars on top of the user, who is always counted as
     * you.
     */
    public static void updateOfficialsButton(MainActivity activity, Button button) {
        button.setText("Officials: you + " + activity.peerList.size() + " co-registrar(s)");
    }

    /**
     * Builds verification reports one line at a time, each line prefixed with a pass or fail mark
     * and ended with a newline.
     */
    public static void appendStatusLine(StringBuilder out, boolean passed, String line) {
        out.append(passed ? "\u2705 " : "\u274c ").append(line).append('\n');
    }

    private void showVoterId() {
        String id = Repository.INSTANCE.getFingerprintHex();
        ImageView qr = new ImageView(this);
        try {
            // The QR encodes the fingerprint hex behind a VM1: prefix, at 512 by 512.
            BitMatrix matrix = new QRCodeWriter().encode("VM1:" + id, BarcodeFormat.QR_CODE, 512, 512);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            // The BitMatrix is copied pixel by pixel: set modules become black and all others
            // white.
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On failure the dialog still opens, with the ID as its message and an empty image.
            statusView.setText("QR failed: " + e.getMessage());
        }
        new AlertDialog.Builder(this).setTitle("\ud83e\udeaa My voter ID").setMessage(id).setView(qr)
                .setPositiveButton("Copy", new CopyVoterIdListener(this, id))
                .setNegativeButton("Close", null).show();
    }

    private void showCreateElection() {
        LinearLayout form = column();
        form.setPadding(32, 24, 32, 8);
        EditText question = field(form, "Question", InputType.TYPE_CLASS_TEXT);
        EditText options = field(form, "Options, comma-separated (at least 2)", InputType.TYPE_CLASS_TEXT);
        // The field is multi-line so a roll built from many IDs, typed or scanned, stays readable.
        EditText roll = field(form, "Voter roll: voter IDs, comma-separated (blank = anyone)",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        form.addView(button("\ud83d\udcf7 Scan voter QR", v -> scanLauncher.launch(scanOptions())));
        EditText minutes = field(form, "Minutes open (blank = no deadline)", InputType.TYPE_CLASS_NUMBER);
        EditText threshold = field(form, "Officials needed to issue a token (secret)", InputType.TYPE_CLASS_NUMBER);
        CheckBox secret = new CheckBox(this);
        secret.setText("Secret ballot (blind-signed tokens)");
        form.addView(secret);
        Button officials = button("", null);
        updateOfficialsButton(this, officials);
        officials.setOnClickListener(new DialogClickListener(this, officials, 0));
        form.addView(officials);
        // rollInput exposes this dialog's roll field outside the method while the dialog is open,
        // and the dismiss listener gets the same field.
        rollInput = roll;
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        android.app.AlertDialog dialog = new AlertDialog.Builder(this).setTitle("\ud83d\uddf3 New election").setView(scroll)
                .setPositiveButton("Create", new ElectionCreateListener(question, options, this, roll, minutes, threshold, secret))
                .setNegativeButton("Cancel", null).create();
        // The listener is set on the built dialog, so it fires on Create, on Cancel and on Back
        // alike.
        dialog.setOnDismissListener(new ClearOnDismissListener(this, roll));
        dialog.show();
    }

    private void handleInstallStatus(Intent intent) {
        if (intent == null || !ACTION_INSTALL_STATUS.equals(intent.getAction())) return;
        // A missing status extra defaults to STATUS_FAILURE and lands in the failure branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        // A pending user action carries the system confirmation intent, which must be started for
        // the install to go on.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) startActivity(confirm);
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            statusView.setText("Update installed.");
        } else {
            // If the message extra is missing, string concatenation prints the word null.
            statusView.setText("Update install failed: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
        }
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private LinearLayout row() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    /**
     * A null listener leaves the button without a click handler, so callers such as refreshUi can
     * attach a listener object afterwards.
     */
    private Button button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        // Turning off all caps keeps fingerprints and option names exactly as given.
        button.setAllCaps(false);
        if (listener != null) button.setOnClickListener(listener);
        return button;
    }

    private void text(LinearLayout parent, String line) {
        TextView view = new TextView(this);
        view.setText(line);
        parent.addView(view);
    }

    /**
     * Adds the field to parent and returns it, so the caller can read its text later.
     */
    private EditText field(LinearLayout parent, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        parent.addView(field);
        return field;
    }
}
