package v1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder;

import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import e0.F_2;
import e0.L_2;

import j1.A_2;
import j1.b0_2;
import j1.d0_2;
import j1.n0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import l0.U_2;
import l0.f0_2;

import u2.D_2;
import u2.N_2;
import u2.k0_2;

/**
 * Handles several activity results in one class, picked by kind: 0 is a Boolean, 1 a video Uri, 2
 * an update-package Uri, 3 a scan result, and any other kind a permission map.
 */
public final class MainResultCallback implements d.b_2 {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void a(Object obj) {
        try {
            // Each case casts obj to the type its kind expects, so the kind must match the
            // launcher this callback was registered with, or the cast throws ClassCastException.
            switch (this.kind) {
                case 0: {
                    Boolean bool = (Boolean) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    // A null Boolean would throw NullPointerException on unboxing. False does
                    // nothing.
                    if (bool) {
                        this.activity.toggleRecording();
                    }
                    return;
                }
                case 1: {
                    Uri uri = (Uri) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    // A null Uri means nothing was picked, and no compression is started.
                    if (uri != null) {
                        MainActivity mainActivity = this.activity;
                        File cacheDir = mainActivity.getCacheDir();
                        // The output name carries the current millisecond, so two requests in the
                        // same millisecond write the same cache file.
                        String fileName = "video-" + System.currentTimeMillis() + ".mp4";
                        File file = new File(cacheDir, fileName);
                        TextView textView = mainActivity.statusView;
                        if (textView == null) {
                            p3.h.g("status");
                            throw null;
                        }
                        textView.setText("Compressing video on-device (H.265, 540p)\u2026");
                        // The status text promises H.265 at 540p; the video MIME below and the
                        // effect height of 540 must stay in step with it.
                        n0_2 videoSettings = new n0_2(1200000, 1, -1, -1, 1.0F, -1, -1);
                        Context applicationContext = mainActivity.getApplicationContext();
                        D_2 emptyList = N_2.l;
                        k0_2 emptyMap = k0_2.o;
                        y1.g_2 assetLoaderFactory = new y1.g_2();
                        l0.v_2 frameProcessorFactory = new DefaultVideoFrameProcessor$Factory$Builder().build();
                        applicationContext.getApplicationContext();
                        e0.e_2 muxerFactory = new e0.e_2(5);
                        int sdkInt = h0.x_2.a;
                        // The looper picked here is stored in the transformer and checked before
                        // starting. A thread without a looper falls back to the main looper, then
                        // fails that check below.
                        Looper looper = Looper.myLooper();
                        if (looper == null) {
                            looper = Looper.getMainLooper();
                        }
                        h0.s_2 clock = h0.s_2.a;
                        A_2 flushEvent = new A_2();
                        h0.n_2 listeners = new h0.n_2(looper, clock, flushEvent);
                        // Each MIME string is passed through L_2.k and checked against its track
                        // kind before any request is built from it.
                        String videoMime = L_2.k("video/hevc");
                        boolean isVideo = L_2.j(videoMime);
                        h0.a_2.e("Not a video MIME type: " + videoMime, isVideo);
                        String audioMime = L_2.k("audio/mp4a-latm");
                        boolean isAudio = L_2.g(audioMime);
                        h0.a_2.e("Not an audio MIME type: " + audioMime, isAudio);
                        j1.s_2 encoderBuilder = new j1.s_2(mainActivity);
                        encoderBuilder.m = videoSettings;
                        encoderBuilder.n = true;
                        j1.s_2 encoderFactory = new j1.s_2(encoderBuilder);
                        // The output target holding the destination file is added to the listener
                        // set before the transformer is built from that set.
                        listeners.a(new VideoOutputTarget(mainActivity, file));
                        String requestAudioMime;
                        // Both MIME strings are non-null by this point, so only the first branch
                        // of each check runs here.
                        if (audioMime != null) {
                            requestAudioMime = L_2.k(audioMime);
                            boolean audioOk = requestAudioMime == null || L_2.g(requestAudioMime);
                            h0.a_2.e("Not an audio MIME type: " + requestAudioMime, audioOk);
                        } else {
                            requestAudioMime = null;
                        }
                        String requestVideoMime;
                        if (videoMime != null) {
                            requestVideoMime = L_2.k(videoMime);
                            boolean videoOk = requestVideoMime == null || L_2.j(requestVideoMime);
                            h0.a_2.e("Not a video MIME type: " + requestVideoMime, videoOk);
                        } else {
                            requestVideoMime = null;
                        }
                        b0_2 request = new b0_2(-1, 0, requestAudioMime, requestVideoMime);
                        // Each requested MIME type must appear in what muxerFactory.k lists for
                        // its kind; the message strings name that condition.
                        n2.e_2 mimeSupport = (n2.e_2) muxerFactory.k;
                        String requestedAudio = request.b;
                        if (requestedAudio != null) {
                            boolean contains = mimeSupport.m(L_2.f(requestedAudio)).contains(requestedAudio);
                            h0.a_2.m("Unsupported sample MIME type ".concat(requestedAudio), contains);
                        }
                        String requestedVideo = request.c;
                        if (requestedVideo != null) {
                            boolean contains = mimeSupport.m(L_2.f(requestedVideo)).contains(requestedVideo);
                            h0.a_2.m("Unsupported sample MIME type ".concat(requestedVideo), contains);
                        }
                        d0_2 transformer = new d0_2(applicationContext, request, listeners, assetLoaderFactory,
                                frameProcessorFactory, encoderFactory, muxerFactory, looper);
                        F_2 mediaItem = F_2.b(uri);
                        Object noEffects = j1.x_2.c;
                        d3.p_2 audioEffects = d3.p_2.k;
                        // The single video effect carries 540, the height named in the status
                        // text.
                        List videoEffects = android.support.v4.media.session.b_2.D(new U_2(-1, 540));
                        j1.x_2 effects = new j1.x_2(audioEffects, videoEffects);
                        // The item's time bound is Long.MIN_VALUE + 1, and its int bound is
                        // Integer.MIN_VALUE + 1.
                        j1.v_2 editedItem = new j1.v_2(mediaItem, false, false, -9223372036854775807L, -2147483647, effects);
                        String absolutePath = file.getAbsolutePath();
                        j1.v_2[] moreItems = new j1.v_2[0];
                        // The composition holds exactly one sequence with exactly one item, so the
                        // non-empty condition at 151 always holds.
                        j1.w_2 sequence = new j1.w_2(editedItem, moreItems);
                        j1.w_2[] moreSequences = new j1.w_2[0];
                        u2.L_2 sequencesBuilder = new u2.L_2(4);
                        sequencesBuilder.a(sequence);
                        sequencesBuilder.b(moreSequences);
                        AbstractCollection sequences = sequencesBuilder.i();
                        j1.k_2 compositionBuilder = new j1.k_2();
                        h0.a_2.e("The composition must contain at least one EditedMediaItemSequence.",
                                !sequences.isEmpty());
                        compositionBuilder.a = N_2.j(sequences);
                        compositionBuilder.b = f0_2.k;
                        compositionBuilder.c = j1.x_2.c;
                        j1.k_2 composition = compositionBuilder.a();
                        // This thread must own the looper given to the transformer; any other
                        // thread throws IllegalStateException before the composition and path are
                        // stored.
                        if (Looper.myLooper() != transformer.i) {
                            throw new IllegalStateException("Transformer is accessed on the wrong thread.");
                        }
                        transformer.q = composition;
                        transformer.r = absolutePath;
                        transformer.n.b();
                        long startTime = transformer.c;
                        e0.e_2 outputFactory = transformer.h_2;
                        e0.e_2 transformerMuxerFactory = transformer.m;
                        transformer.b(composition,
                                new j1.U_2(absolutePath, outputFactory, transformerMuxerFactory, 0, null, startTime),
                                transformer.m, 0L);
                    }
                    return;
                }
                case 2: {
                    MainActivity mainActivity = this.activity;
                    Uri uri = (Uri) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    // A null Uri or a null stream skips the import silently, without any status
                    // text.
                    if (uri != null) {
                        InputStream stream = mainActivity.getContentResolver().openInputStream(uri);
                        if (stream != null) {
                            byte[] bytes;
                            try {
                                // The buffer starts at the larger of 8192 bytes and the stream's
                                // available() estimate; it grows past that as needed.
                                int max = Math.max(8192, stream.available());
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream(max);
                                android.support.v4.media.session.b_2.n(stream, buffer, 8192);
                                bytes = buffer.toByteArray();
                            } catch (Throwable error) {
                                try {
                                    throw error;
                                } finally {
                                    m3.a_2.d(stream, error);
                                }
                            }
                            // After a full read the same call is made with null instead of an
                            // error.
                            m3.a_2.d(stream, null);
                            List<Ledger.Record> records = Repository.INSTANCE.importUpdatePackage(bytes);
                            // A null result means the package was rejected; the status text gives
                            // a bad signature or a corrupted file as the causes.
                            if (records == null) {
                                TextView textView = mainActivity.statusView;
                                if (textView == null) {
                                    p3.h.g("status");
                                    throw null;
                                }
                                textView.setText("Update package rejected: bad publisher signature or corrupted file.");
                            } else {
                                MeshService current = MeshService.instance;
                                MeshService service = MeshService.instance;
                                // The records are only broadcast while a MeshService instance
                                // exists; the UI is updated either way.
                                if (service != null) {
                                    service.sendRecords(records);
                                }
                                TextView textView = mainActivity.statusView;
                                if (textView == null) {
                                    p3.h.g("status");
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
                    a3.t_2 scanResult = (a3.t_2) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    String contents = scanResult.a;
                    if (contents != null) {
                        MainActivity mainActivity = this.activity;
                        String fingerprint = null;
                        // Voter codes carry a 16-character fingerprint, optionally prefixed with "VM1:".
                        String code = v3.d_2.A(contents).toString();
                        if (code.startsWith("VM1:")) {
                            code = code.substring(4);
                        }
                        String lowerCode = code.toLowerCase(Locale.ROOT);
                        // The fingerprint is set only if all 16 characters pass v3.d_2.q; any
                        // other length or a failing character leaves it null.
                        if (lowerCode.length() == 16) {
                            int index = 0;
                            while (true) {
                                if (index >= lowerCode.length()) {
                                    fingerprint = lowerCode;
                                    break;
                                }
                                if (!v3.d_2.q(lowerCode.charAt(index))) {
                                    break;
                                }
                                index++;
                            }
                        }
                        EditText rollInput = mainActivity.rollInput;
                        // With no fingerprint or no roll field, the "Not a VoteMesh voter QR"
                        // toast is shown instead.
                        if (fingerprint != null && rollInput != null) {
                            // The roll is the field's comma-separated entries, each passed through
                            // v3.d_2.A; empty entries are dropped. Example: "a, , b" gives a and
                            // b.
                            Iterable parts = v3.d_2.w(rollInput.getText().toString(), new char[]{','});
                            int partCount = d3.j_2.o0(parts);
                            ArrayList trimmed = new ArrayList<>(partCount);
                            for (String part : (Iterable<String>) parts) {
                                trimmed.add(v3.d_2.A(part).toString());
                            }
                            ArrayList roll = new ArrayList<>();
                            for (Object entry : trimmed) {
                                if (((String) entry).length() > 0) {
                                    roll.add(entry);
                                }
                            }
                            // The field is rewritten only when the fingerprint is new, so a voter
                            // scanned twice is not listed twice.
                            if (!roll.contains(fingerprint)) {
                                ArrayList updatedRoll = new ArrayList<>(roll.size() + 1);
                                updatedRoll.addAll(roll);
                                updatedRoll.add(fingerprint);
                                rollInput.setText(d3.h.t0(updatedRoll, ", ", null, null, null, 62));
                            }
                            // This list always ends with the fingerprint, even when it is already
                            // on the roll; the toast shows the size of d3.h.q0 applied to it.
                            ArrayList countedRoll = new ArrayList<>(roll.size() + 1);
                            countedRoll.addAll(roll);
                            countedRoll.add(fingerprint);
                            Toast.makeText(mainActivity,
                                    "Enrolled " + fingerprint + " (" + d3.h.q0(countedRoll).size()
                                    + " on roll) \u2014 scan the next voter", 0).show();
                            // Runs after every valid scan, even when the roll text did not change.
                            mainActivity.onRollChanged();
                        } else {
                            Toast.makeText(mainActivity, "Not a VoteMesh voter QR", 0).show();
                        }
                    }
                    return;
                }
                default: {
                    Map map = (Map) obj;
                    int ignored = MainActivity.ZERO_VALUE;
                    Collection values = map.values();
                    MainActivity mainActivity = this.activity;
                    for (Object granted : values) {
                        // One denied permission stops the loop and leaves the mesh service
                        // unstarted. An empty map starts it.
                        if (!(Boolean) granted) {
                            TextView textView = mainActivity.statusView;
                            if (textView == null) {
                                p3.h.g("status");
                                throw null;
                            }
                            textView.setText("Permissions denied \u2014 mesh networking is off. Grant them in Settings.");
                            return;
                        }
                    }
                    z.c_2.b(mainActivity, new Intent(mainActivity, MeshService.class));
                    return;
                }
            }
        } catch (Throwable error) {
            // Rethrows any exception unchanged, including checked ones the interface does not
            // declare.
            throw sneakyThrow(error);
        }
    }

    // Lets checked exceptions pass through the callback interface unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
