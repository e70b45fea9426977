/*
 * Drives one scripted session end to end under Robolectric with native graphics, reporting through
 * standard output and a PNG file rather than assertions. The order of steps matters. The keystore
 * provider and permissions are in place before MainActivity is set up. The service intent exists
 * only after setup. The simulated peer appears and the looper is drained before records are sent,
 * and drained again before the screen is read.
 */
package app.zls.votemesh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.SoftSigner;
import app.zls.votemesh.mesh.MeshService;
import app.zls.votemesh.ui.MainActivity;

import devicekeystore.AndroidKeyStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import nearby.NearbyHost;

/**
 * The start, not a test: does the device's part (keystore, granted permissions), launches
 * MainActivity as the launcher would, brings MeshService up against the Nearby host with one
 * simulated phone nearby, then prints the screen's text and saves a screenshot under target/.
 * Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        AndroidKeyStoreProvider.install();
        // Granted before the activity starts so its permission check finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.NEARBY_WIFI_DEVICES", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.POST_NOTIFICATIONS", "android.permission.RECORD_AUDIO");
        // The launcher asks the package manager for the app's MAIN/LAUNCHER activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.zls.votemesh");
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // would fail here with a NullPointerException.
        System.out.println("Launcher intent resolves to " + launcher.getComponent().flattenToShortString());
        // setup() runs create, start, postCreate, resume and visible in order, as the system
        // would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();

        // The permission callback asked for MeshService; the host starts it.
        Intent service = shadowOf(activity).getNextStartedService();
        // Creates the service from the intent the activity started and delivers one start command
        // with flags 0 and start id 1.
        Robolectric.buildService(MeshService.class, service).create().startCommand(0, 1);
        NearbyHost.RemotePeer peer = NearbyHost.INSTANCE.addPeer("SIM-PEER-1", "Simulated phone");
        peer.appear();
        // Drains queued main-looper work so the discovery callbacks run before the records are
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        // An election with two options and a freshly generated software signer as creator; the
        // remaining arguments are empty lists and zeros.
        Election election = Election.Companion.create("Where shall we meet?", List.of("Park", "Library"),
                SoftSigner.Companion.generate(), Collections.emptyList(), 0, Collections.emptyList(), 0);
        Message hello = Message.Companion.create("Hello from the simulated phone", "", 0, new byte[0], 0,
                SoftSigner.Companion.generate());
        // Both records travel in one payload built by the same encoder the service uses, so once
        // the looper is idled the screen can show the election and the message.
        peer.send(MeshService.encodeRecords(List.of(new Ledger.Record.ElectionRecord(election),
                new Ledger.Record.MessageRecord(hello))));
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder("---- VoteMesh screen ----\n");
        print(root, text);
        System.out.println(text);

        // Measures and lays out the decor view at a fixed 1080 by 2400 pixel size before drawing,
        // since views that were never laid out have zero size and would leave the bitmap blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        Bitmap screenshot = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // Relative path, resolved against the working directory; the target directory must already
        // exist or FileOutputStream throws.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first, pre-order walk that appends the text of every non-empty TextView, one per line,
     * in child order; TextView subclasses such as buttons are included.
     */
    private static void print(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
