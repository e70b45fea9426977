/*
 * Base class for Robolectric UI tests. launch() resets the shared NearbyHost, can grant every
 * runtime permission, and brings MainActivity through setup(). connectPeer() then starts
 * MeshService and attaches one simulated phone whose inbox starts empty, so recordsReceived() and
 * sent() see only traffic caused afterwards. The find, click and election helpers locate views by
 * their leading text, either on the activity's screen or in the latest dialog. Helpers that change
 * UI state run the main looper before returning, and tearDown() ends the activity and the service
 * after each test.
 */
package app.zls.votemesh.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zls.votemesh.core.WireReader;
import app.zls.votemesh.mesh.MeshService;

import devicekeystore.AndroidKeyStoreProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import nearby.NearbyHost;

/** Launching MainActivity as the launcher does, a mesh peer, and finding views by their text. */
abstract class UiTestSupport {
    /**
     * launch(true) grants all of these at once; launch(false) grants none of them in the shadow
     * application.
     */
    static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.RECORD_AUDIO};
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ServiceController<MeshService> mesh;

    void launch(boolean grantPermissions) {
        AndroidKeyStoreProvider.install();
        NearbyHost.INSTANCE.reset();
        // The grant has to come before setup(), because the activity is created and resumed inside
        // that call.
        if (grantPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the main-looper tasks that were posted while the activity was being set up.
        idle();
    }

    @After
    public void tearDown() {
        // Both are null when a test never called launch() or connectPeer(), so each shutdown is
        // guarded.
        if (controller != null) controller.pause().stop().destroy();
        if (mesh != null) mesh.destroy();
        idle();
    }

    /** Brings MeshService up against the Nearby host and lets a simulated phone connect. */
    NearbyHost.RemotePeer connectPeer() {
        // Only create() is called: the service runs onCreate but is neither bound nor started with
        // a command.
        mesh = Robolectric.buildService(MeshService.class).create();
        idle();
        NearbyHost.RemotePeer peer = NearbyHost.INSTANCE.addPeer("UI-PEER", "Simulated phone");
        peer.appear();
        idle();
        assertTrue(peer.isConnected());
        // Drops the handshake traffic, so later checks count only payloads sent after this point.
        peer.received.clear();
        return peer;
    }

    /** The records (kind, encoded) of the type-3 payloads the peer received. */
    static List<Object[]> recordsReceived(NearbyHost.RemotePeer peer) {
        List<Object[]> out = new ArrayList<>();
        // The list is iterated under its own lock, so a payload appended from another thread can't
        // change it mid-loop.
        synchronized (peer.received) {
            for (byte[] payload : peer.received) {
                WireReader reader = new WireReader(payload);
                // The first byte is the payload type, and payloads of any type other than 3 are
                // skipped. A type-3 payload continues with a count and then that many records,
                // each a kind byte and a byte array. For example, a count of 2 adds two entries.
                if (reader.byte_() != 3) continue;
                for (int n = reader.int_(); n > 0; n--) out.add(new Object[]{reader.byte_(), reader.bytes()});
            }
        }
        return out;
    }

    static boolean sent(NearbyHost.RemotePeer peer, int kind, String text) {
        for (Object[] record : recordsReceived(peer)) {
            // The text is UTF-8 encoded and searched for anywhere inside the record's bytes, so it
            // also matches when embedded in a larger encoding.
            if ((int) record[0] == kind && contains((byte[]) record[1], text.getBytes(StandardCharsets.UTF_8))) return true;
        }
        return false;
    }

    static boolean contains(byte[] haystack, byte[] needle) {
        // Naive substring search. With a 5-byte haystack and a 2-byte needle, the start i tries 0
        // to 3. An empty needle matches at i = 0, even in an empty haystack.
        outer:
        for (int i = 0; i + needle.length <= haystack.length; i++) {
            for (int j = 0; j < needle.length; j++) if (haystack[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (worker threads post back to it), for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs the looper first and tests the condition after it, so results posted by worker
        // threads are seen. It polls every 20 ms and fails the test after 10 s.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) return;
        }
        fail("timed out");
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static View dialogRoot() {
        return dialog().getWindow().getDecorView();
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    String status() {
        return activity.statusView.getText().toString();
    }

    /** Every TextView (buttons too) under root, depth first. */
    static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first match in depth-first order, or null if none matches. An empty prefix
     * matches any view of the type.
     */
    static <T extends TextView> T find(View root, Class<T> type, String prefix) {
        for (TextView view : texts(root)) {
            if (type.isInstance(view) && view.getText().toString().startsWith(prefix)) return type.cast(view);
        }
        return null;
    }

    static TextView find(View root, String prefix) {
        return find(root, TextView.class, prefix);
    }

    static void click(View root, String prefix) {
        // Only Buttons and their subclasses are considered, so a plain TextView with the same text
        // is skipped.
        TextView view = find(root, android.widget.Button.class, prefix);
        if (view == null) fail("no view " + prefix);
        view.performClick();
        // Runs the tasks posted by the click before the test inspects the result.
        idle();
    }

    /** The views drawn for one election: its title line up to its Verify button. */
    List<View> electionViews(String question) {
        // The title is the question preceded by a newline and an emoji marker. If no title
        // matches, title is null and the next line throws NullPointerException.
        TextView title = find(screen(), "\n\ud83d\uddf3 " + question);
        ViewGroup content = (ViewGroup) title.getParent();
        List<View> out = new ArrayList<>();
        // Collects the title's siblings from the title onward, up to and including the first whose
        // text starts with the other marker. If none has that marker, it collects to the end of
        // the container.
        for (int i = content.indexOfChild(title); i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            out.add(view);
            if (((TextView) view).getText().toString().startsWith("\ud83d\udd0d")) break;
        }
        return out;
    }

    TextView inElection(String question, String prefix) {
        for (View view : electionViews(question)) {
            if (((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        }
        return null;
    }
}
