/*
 * Stand-in for the Play Services app's Nearby Connections service, in process. It keeps the
 * advertising and discovery registrations, routes requestConnection / acceptConnection /
 * sendPayload / stop calls between the phone and simulated remote peers, and reports every event
 * to the app's binder stubs as a real SafeParcelable parcel (written with writeTypedObject, read
 * back by their ParcelableCreator). Failed calls fail their task with the Nearby status code:
 * 8001 already advertising, 8002 already discovering, 8003 already connected, 8011 endpoint
 * unknown. RemotePeer is the other phone, driven by the tests and the start example.
 */
package nearby;

import android.os.Parcel;

import app.parcel.Attachment;
import app.parcel.BluetoothEntry;
import app.parcel.ConnectionLifecycleStub;
import app.parcel.DiscoveryListenerStub;
import app.parcel.Envelope;
import app.parcel.FileMetadata;
import app.parcel.Note;
import app.parcel.Notice;
import app.parcel.PayloadListenerStub;
import app.parcel.Request;
import app.parcel.Snapshot;
import app.parcel.Subscription;
import app.parcel2.Header;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class NearbyHost {
    public static final NearbyHost INSTANCE = new NearbyHost();
    private static final int NONE = 0;
    private static final int PENDING = 1;
    private static final int CONNECTED = 2;

    private ConnectionLifecycleStub advertising;
    private String advertisingName;
    private String advertisingServiceId;
    private DiscoveryListenerStub discovery;
    private String discoveryServiceId;
    private final Map<String, RemotePeer> peers = new LinkedHashMap<>();

    private NearbyHost() {
    }

    // ---- Calls from the phone's client ----

    public synchronized void startAdvertising(ConnectionClient client, String name, String serviceId, ConnectionLifecycleStub stub, Task task) {
        if (advertising != null) {
            fail(task, 8001, "STATUS_ALREADY_ADVERTISING");
            return;
        }
        advertising = stub;
        advertisingName = name;
        advertisingServiceId = serviceId;
        task.setResult(null);
    }

    public synchronized void stopAdvertising(ConnectionClient client, Task task) {
        advertising = null;
        advertisingName = null;
        advertisingServiceId = null;
        task.setResult(null);
    }

    public synchronized void startDiscovery(ConnectionClient client, String serviceId, DiscoveryListenerStub stub, Task task) {
        if (discovery != null) {
            fail(task, 8002, "STATUS_ALREADY_DISCOVERING");
            return;
        }
        discovery = stub;
        discoveryServiceId = serviceId;
        task.setResult(null);
        // Peers already in range are reported at once, inside the start call, rather than later as
        // a real discovery finds them.
        for (RemotePeer peer : peers.values()) {
            if (peer.inRange) peer.found();
        }
    }

    public synchronized void stopDiscovery(ConnectionClient client, Task task) {
        discovery = null;
        discoveryServiceId = null;
        task.setResult(null);
    }

    public synchronized void requestConnection(ConnectionClient client, String name, String endpointId, ConnectionLifecycleStub stub, Task task) {
        RemotePeer peer = peers.get(endpointId);
        if (peer == null || !peer.inRange) {
            fail(task, 8011, "STATUS_ENDPOINT_UNKNOWN");
            return;
        }
        if (peer.state != NONE) {
            fail(task, 8003, "STATUS_ALREADY_CONNECTED_TO_ENDPOINT");
            return;
        }
        task.setResult(null);
        peer.initiate(stub, false);
    }

    public synchronized void acceptConnection(ConnectionClient client, String endpointId, PayloadListenerStub stub, Task task) {
        RemotePeer peer = peers.get(endpointId);
        if (peer == null || peer.state != PENDING) {
            fail(task, 8011, "STATUS_ENDPOINT_UNKNOWN");
            return;
        }
        // The simulated peer counts as accepting at once, so the phone's accept alone completes
        // the connection, whereas Nearby Connections waits for both sides to accept.
        peer.state = CONNECTED;
        peer.payloads = stub;
        task.setResult(null);
        transact(peer.lifecycle, 3, new Snapshot(peer.id, 0, null, 0, null, null));
        transact(peer.lifecycle, 5, new Envelope(peer.id, 3, 0, 0, null, null));
    }

    public synchronized void sendPayload(ConnectionClient client, List endpointIds, Payload payload, Task task) {
        List<RemotePeer> targets = new ArrayList<>();
        for (Object id : endpointIds) {
            RemotePeer peer = peers.get(id);
            if (peer == null || peer.state != CONNECTED) {
                fail(task, 8011, "STATUS_ENDPOINT_UNKNOWN");
                return;
            }
            targets.add(peer);
        }
        byte[] bytes = payload.asBytes();
        for (RemotePeer peer : targets) {
            synchronized (peer.received) {
                peer.received.add(bytes);
                peer.received.notifyAll();
            }
        }
        task.setResult(null);
        for (RemotePeer peer : targets) peer.transferred(payload.id, bytes.length);
    }

    public synchronized void stopAllEndpoints(ConnectionClient client, Task task) {
        Set<ConnectionLifecycleStub> stubs = new LinkedHashSet<>();
        for (RemotePeer peer : peers.values()) {
            if (peer.state == NONE) continue;
            stubs.add(peer.lifecycle);
            peer.unlink();
        }
        for (ConnectionLifecycleStub stub : stubs) stub.flush();
        task.setResult(null);
    }

    // ---- The simulated side ----

    /** A remote phone, out of range until it appears. */
    public synchronized RemotePeer addPeer(String id, String name) {
        RemotePeer peer = new RemotePeer(id, name);
        peers.put(id, peer);
        return peer;
    }

    /** Forgets every registration and peer without reporting anything. */
    public synchronized void reset() {
        advertising = null;
        advertisingName = null;
        advertisingServiceId = null;
        discovery = null;
        discoveryServiceId = null;
        peers.clear();
    }

    public synchronized boolean isAdvertising() {
        return advertising != null;
    }

    public synchronized String advertisingName() {
        return advertisingName;
    }

    public synchronized String advertisingServiceId() {
        return advertisingServiceId;
    }

    public synchronized boolean isDiscovering() {
        return discovery != null;
    }

    private static void fail(Task task, int code, String name) {
        // The task fails with an IllegalStateException that carries the status code only in its
        // message, whereas Play Services fails such tasks with an ApiException that holds the
        // status code.
        task.setException(new IllegalStateException(code + ": " + name));
    }

    /** Writes the event as the service does and hands it to the stub's transaction. */
    private static void transact(BinderStub stub, int code, AbstractSafeParcelable event) {
        Parcel parcel = Parcel.obtain();
        try {
            // The parcel is handed to the stub on the caller's thread while the host's lock is
            // held, not sent to another process as a binder transaction would be.
            parcel.writeTypedObject(event, 0);
            parcel.setDataPosition(0);
            if (!stub.dispatchTransaction(parcel, code)) {
                throw new IllegalStateException("transaction " + code + " not handled");
            }
        } finally {
            parcel.recycle();
        }
    }

    public final class RemotePeer {
        public final String id;
        public final String name;
        /** Payload bytes the phone sent to this peer, in order; notified on each arrival. */
        public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
        private boolean inRange;
        private int state = NONE;
        private ConnectionLifecycleStub lifecycle;
        private PayloadListenerStub payloads;

        RemotePeer(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /** Comes into range; a discovering phone finds it. */
        public void appear() {
            synchronized (NearbyHost.this) {
                inRange = true;
                if (discovery != null) found();
            }
        }

        /** Leaves range: lost by a discovering phone, and any connection drops. */
        public void vanish() {
            synchronized (NearbyHost.this) {
                inRange = false;
                if (discovery != null) transact(discovery, 3, new Note(id, 0, null));
                if (state != NONE) disconnect();
            }
        }

        /** Asks the advertising phone for a connection. */
        public void connect() {
            synchronized (NearbyHost.this) {
                if (advertising == null) throw new IllegalStateException("the phone is not advertising");
                if (state != NONE) throw new IllegalStateException("already linked: " + id);
                inRange = true;
                initiate(advertising, true);
            }
        }

        /** Sends bytes to the connected phone. */
        public void send(byte[] bytes) {
            synchronized (NearbyHost.this) {
                if (state != CONNECTED) throw new IllegalStateException("not connected: " + id);
                FileMetadata meta = new FileMetadata();
                meta.id = UUID.randomUUID().getLeastSignificantBits();
                meta.type = 1;
                meta.bytes = bytes;
                transact(payloads, 2, new Subscription(id, meta, false, 0, null, null));
                transferred(meta.id, bytes.length);
            }
        }

        /** Drops the connection; the phone is told it disconnected. */
        public void disconnect() {
            synchronized (NearbyHost.this) {
                if (state == NONE) return;
                ConnectionLifecycleStub stub = lifecycle;
                unlink();
                transact(stub, 4, new Notice(id, 0, null, null));
            }
        }

        public boolean isConnected() {
            synchronized (NearbyHost.this) {
                return state == CONNECTED;
            }
        }

        public boolean isPending() {
            synchronized (NearbyHost.this) {
                return state == PENDING;
            }
        }

        private void found() {
            transact(discovery, 2, new BluetoothEntry(id, discoveryServiceId, name, null, name.getBytes(StandardCharsets.UTF_8), 0, null));
        }

        private void initiate(ConnectionLifecycleStub stub, boolean incoming) {
            state = PENDING;
            lifecycle = stub;
            // Every connection gets the same fixed authentication token here, whereas Nearby gives
            // each connection its own short token that both sides can compare.
            transact(stub, 2, new Attachment(id, name, "0000", incoming, null, null, null, false, 0, null, null, 0));
        }

        private void transferred(long payloadId, int length) {
            Header update = new Header();
            update.timestamp = payloadId;
            update.value = 1;
            update.duration = length;
            update.offset = length;
            transact(payloads, 3, new Request(id, update, 0, null, null));
        }

        private void unlink() {
            state = NONE;
            lifecycle = null;
            payloads = null;
        }
    }
}
