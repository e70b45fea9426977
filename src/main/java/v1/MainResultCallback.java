/*
 * Receives activity results for MainActivity and branches on the kind fixed at construction. Kind
 * 0 is a Boolean that calls toggleRecording when true. Kind 1 is a picked video URI that is
 * compressed to a cache file, and kind 2 is a picked update-package URI that is imported and
 * pushed to the mesh. Kind 3 is a barcode scan that enrols a voter fingerprint into the roll
 * field, and any other kind is a map of permission grants that starts the mesh service. Each
 * branch casts the result to the type it expects, so the callback must be registered with the
 * matching contract.
 */
package v1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import androidx.media3.common.MediaItem;
import androidx.media3.effect.Presentation;

import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.VideoEncoderSettings;
import androidx.media3.transformer.EditedMediaItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.media3.transformer.Effects;
import com.journeyapps.barcodescanner.ScanIntentResult;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

public final class MainResultCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    Boolean bool = (Boolean) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    // A false result does nothing.
                    if (bool) {
                        this.activity.toggleRecording();
                    }
                    return;
                }
                case 1: {
                    Uri uri = (Uri) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    // A null URI leaves everything unchanged.
                    if (uri != null) {
                        MainActivity mainActivity = this.activity;
                        File cacheDir = mainActivity.getCacheDir();
                        // The millisecond timestamp gives each export its own cache file;
                        // VideoOutputTarget deletes that file once sending finishes or the export
                        // fails.
                        String fileName = "video-" + System.currentTimeMillis() + ".mp4";
                        File file = new File(cacheDir, fileName);
                        TextView textView = mainActivity.statusView;
                        // statusView is a Kotlin lateinit field: if it is unset, the helper throws
                        // with the name "status", so the throw after it is never reached.
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        textView.setText("Compressing video on-device (H.265, 540p)\u2026");
                        // Transcodes to HEVC video with AAC audio at a requested 1,200,000 bit/s
                        // and lets the encoder factory fall back when the device cannot meet those
                        // settings. A Presentation effect scales frames to 540 pixels high. start
                        // returns at once, and the outcome arrives in VideoOutputTarget.
                        new Transformer.Builder(mainActivity).setVideoMimeType("video/hevc").setAudioMimeType("audio/mp4a-latm")
                                .setEncoderFactory(new DefaultEncoderFactory.Builder(mainActivity)
                                        .setRequestedVideoEncoderSettings(new VideoEncoderSettings.Builder().setBitrate(1200000).build())
                                        .setEnableFallback(true).build())
                                .addListener(new VideoOutputTarget(mainActivity, file)).build()
                                .start(new EditedMediaItem.Builder(MediaItem.fromUri(uri))
                                        .setEffects(new Effects(java.util.Collections.emptyList(),
                                                java.util.Collections.singletonList(Presentation.createForHeight(540))))
                                        .build(), file.getAbsolutePath());
                    }
                    return;
                }
                case 2: {
                    MainActivity mainActivity = this.activity;
                    Uri uri = (Uri) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    if (uri != null) {
                        // openInputStream may return null, and then the package is skipped without
                        // a message; a missing file throws instead, and sneakyThrow passes that
                        // on.
                        InputStream stream = mainActivity.getContentResolver().openInputStream(uri);
                        if (stream != null) {
                            byte[] bytes;
                            try {
                                // The buffer starts at available() or 8192 bytes, whichever is
                                // larger: 20000 available bytes give a 20000-byte start, and 0
                                // gives 8192. The copy then reads in 8192-byte chunks until the
                                // end of the stream.
                                int max = Math.max(8192, stream.available());
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream(max);
                                ByteStreamsKt.copyTo(stream, buffer, 8192);
                                bytes = buffer.toByteArray();
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    CloseableKt.closeFinally(stream, error);
                                }
                            }
                            // On the success path the stream is closed before the bytes are
                            // parsed.
                            CloseableKt.closeFinally(stream, null);
                            List<Ledger.Record> records = Repository.INSTANCE.importUpdatePackage(bytes);
                            // A null result is the rejection case: nothing is sent and the UI is
                            // not refreshed.
                            if (records == null) {
                                TextView textView = mainActivity.statusView;
                                if (textView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                                textView.setText("Update package rejected: bad publisher signature or corrupted file.");
                            } else {
                                MeshService current = MeshService.instance;
                                MeshService service = MeshService.instance;
                                // Without a MeshService instance the records are not sent from
                                // here, but the success message is still shown.
                                if (service != null) {
                                    service.sendRecords(records);
                                }
                                TextView textView = mainActivity.statusView;
                                if (textView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                                textView.setText("Update package imported \u2014 now spreading through the mesh.");
                                mainActivity.refreshUi();
                            }
                        }
                    }
                    return;
                }
                case 3: {
                    ScanIntentResult scanResult = (ScanIntentResult) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    String contents = scanResult.getContents();
                    // Null contents do nothing.
                    if (contents != null) {
                        MainActivity mainActivity = this.activity;
                        String fingerprint = null;
                        // Voter codes carry a 16-character fingerprint, optionally prefixed with "VM1:".
                        String code = StringsKt.trim((CharSequence) contents).toString();
                        // The prefix test is case-sensitive and runs before lowercasing. Example:
                        // " VM1:ABCDEF0123456789 " is trimmed, loses its 4-character prefix and is
                        // lowercased to abcdef0123456789, which passes the hex check.
                        if (code.startsWith("VM1:")) {
                            code = code.substring(4);
                        }
                        String lowerCode = code.toLowerCase(Locale.ROOT);
                        // The fingerprint is set only if all 16 characters are in "0123456789abcdef"; any
                        // other length or a failing character leaves it null.
                        if (lowerCode.length() == 16) {
                            int index = 0;
                            while (true) {
                                if (index >= lowerCode.length()) {
                                    fingerprint = lowerCode;
                                    break;
                                }
                                if ("0123456789abcdef".indexOf(lowerCode.charAt(index)) < 0) {
                                    break;
                                }
                                index++;
                            }
                        }
                        EditText rollInput = mainActivity.rollInput;
                        if (fingerprint != null && rollInput != null) {
                            // The roll is the field's comma-separated entries, each passed through
                            // trim; empty entries are dropped. Example: "a, , b" gives a and
                            // b.
                            Iterable parts = StringsKt.split(rollInput.getText().toString(), new char[]{','}, false, 0);
                            // Sizes the trimmed list from the number of parts, falling back to 10
                            // only when the Iterable is not a Collection.
                            int partCount = CollectionsKt.collectionSizeOrDefault(parts, 10);
                            ArrayList trimmed = new ArrayList<>(partCount);
                            for (String part : (Iterable<String>) parts) {
                                trimmed.add(StringsKt.trim((CharSequence) part).toString());
                            }
                            ArrayList roll = new ArrayList<>();
                            for (Object entry : trimmed) {
                                if (((String) entry).length() > 0) {
                                    roll.add(entry);
                                }
                            }
                            // Membership is exact string equality with the lowercase fingerprint.
                            if (!roll.contains(fingerprint)) {
                                ArrayList updatedRoll = new ArrayList<>(roll.size() + 1);
                                updatedRoll.addAll(roll);
                                updatedRoll.add(fingerprint);
                                // The field is rewritten only when the fingerprint is new, with
                                // entries joined by ", ". Example: "a, , b" plus f becomes "a, b,
                                // f".
                                rollInput.setText(String.join(", ", updatedRoll));
                            }
                            // This list always ends with the fingerprint, even when it is already
                            // on the roll; the toast shows the size of CollectionsKt.distinct applied to it.
                            ArrayList countedRoll = new ArrayList<>(roll.size() + 1);
                            countedRoll.addAll(roll);
                            countedRoll.add(fingerprint);
                            // Example: a roll of [a, a] with a new fingerprint f gives distinct
                            // [a, a, f], shown as "2 on roll".
                            Toast.makeText(mainActivity,
                                    "Enrolled " + fingerprint + " (" + CollectionsKt.distinct(countedRoll).size()
                                    + " on roll) \u2014 scan the next voter", Toast.LENGTH_SHORT).show();
                            // Called whether or not the field text changed, so every accepted scan
                            // notifies the activity.
                            mainActivity.onRollChanged();
                        } else {
                            Toast.makeText(mainActivity, "Not a VoteMesh voter QR", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
                default: {
                    Map map = (Map) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    Collection values = map.values();
                    MainActivity mainActivity = this.activity;
                    // Each value is unboxed as a Boolean. The first false one shows the denial
                    // message and returns, so the service starts only when all values are true,
                    // and an empty map also starts it.
                    for (Object granted : values) {
                        if (!(Boolean) granted) {
                            TextView textView = mainActivity.statusView;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            textView.setText("Permissions denied \u2014 mesh networking is off. Grant them in Settings.");
                            return;
                        }
                    }
                    // Context.startForegroundService requires API level 26 or higher.
                    mainActivity.startForegroundService(new Intent(mainActivity, MeshService.class));
                    return;
                }
            }
        } catch (Throwable error) {
            // Checked exceptions, such as an IOException while reading the package, reach the
            // caller as themselves rather than wrapped.
            throw sneakyThrow(error);
        }
    }

    // Lets checked exceptions pass through the callback interface unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T) thrown;
    }
}
