/*
 * Runs the peer-to-peer sync network as a sticky foreground service. onCreate starts Nearby
 * Connections advertising and discovery under a cluster strategy and launches a startup coroutine;
 * onDestroy cancels that scope and unregisters both. Peers trade byte frames whose first byte
 * selects the kind: a ledger digest (1), a batch of encoded ledger records (3), a blob request
 * (4), a blob chunk (5) and a blob-available notice (6). handleIncoming answers a digest with the
 * records the peer lacks, stores new records and floods them onward, and fetches any attachments
 * they reference from the sender. In the code here, the peers set and the lastRequested map are
 * locked on themselves whenever they are read or changed.
 */
package app.zls.votemesh.mesh;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.common.internal.Preconditions;
import nearby.StartAdvertisingCall;

import kotlinx.coroutines.CoroutineScope;
import kotlin.NoWhenBranchMatchedException;

import nearby.ClientActions;
import nearby.ConnectionClient;
import nearby.ConnectionListenerWrapper;
import app.parcel.ConnectionRegistry;
import com.google.android.gms.common.api.internal.ApiKey;
import nearby.ShutdownListener;

import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.Strategy;

import com.google.android.gms.tasks.ListenerEntry;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import nearby.ServiceTask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.zls.votemesh.core.AppUpdate;
import app.zls.votemesh.core.Ballot;
import app.zls.votemesh.core.DirectMessage;
import app.zls.votemesh.core.Election;
import app.zls.votemesh.core.KeyAnnounce;
import app.zls.votemesh.core.Ledger;
import app.zls.votemesh.core.Message;
import app.zls.votemesh.core.Receipt;
import app.zls.votemesh.core.RegistrarKey;
import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.TokenGrant;
import app.zls.votemesh.core.TokenRequest;
import app.zls.votemesh.core.WireReader;
import app.zls.votemesh.core.WireWriter;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.CoroutineContext;

import com.google.android.gms.common.api.internal.RegistrationMethods;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;


import handlers.StartFailureListener;

import androidx.collection.ArrayMap;

import kotlin.jvm.internal.Intrinsics;

import handlers.AdvertisingCallback;
import handlers.BlobRequestTask;
import handlers.DiscoveryCallback;
import handlers.IncomingPayloadCallback;
import handlers.LedgerAddMap;
import handlers.StartupTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.EmptyCoroutineContext;
import java.util.concurrent.CancellationException;

import com.google.android.gms.common.api.GoogleApi;

public final class MeshService extends Service {
    /**
     * Set in onCreate and cleared at the start of onDestroy. It is volatile so a reference written
     * on the main thread is visible to other threads that read it.
     */
    public static volatile MeshService instance;
    /**
     * The same channel id is used to create the notification channel and to build the ongoing
     * notification, so the two must match.
     */
    private static final String CHANNEL = "mesh";
    /**
     * Assigned once in onCreate. Every use re-reads it and throws an uninitialized-property
     * exception while it is still null, so calling broadcast, sendTo or requestBlob before
     * onCreate throws.
     */
    public ConnectionClient client;
    /**
     * Owns every coroutine the service launches, namely the startup task and blob serving, so one
     * cancel in onDestroy stops them all.
     */
    public final CoroutineScope scope;
    /**
     * Endpoint ids of peers, kept in insertion order. broadcast copies it while holding its
     * monitor.
     */
    public final LinkedHashSet peers = new LinkedHashSet();
    /**
     * Maps a blob hash to the wall-clock millis of its last request. requestBlob uses it to
     * throttle repeats, and chunk handling uses its keys to accept only blobs this device asked
     * for. An entry is removed once its blob completes.
     */
    public final HashMap lastRequested = new HashMap();
    /**
     * These callbacks each hold this service; the discovery and advertising ones are registered
     * with the client in onCreate.
     */
    public final DiscoveryCallback discoveryCallback = new DiscoveryCallback(this);
    public final AdvertisingCallback advertisingCallback = new AdvertisingCallback(this);
    public final IncomingPayloadCallback payloadCallback = new IncomingPayloadCallback(this);

    public MeshService() {
        // SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
        // scope. Work runs on the Default dispatcher, off the main thread.
        CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault());
        // A scope without a job gets a fresh one so it can be cancelled later
        scope = CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Returning null means the service cannot be bound; it is only started.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Published before the client exists, so anything reading instance this early sees a
        // service whose client is not yet set.
        MeshService.instance = this;

        Repository repository = Repository.INSTANCE;
        // The repository must be initialised before the identity fingerprint is read below and
        // before any payload can reach handleIncoming.
        repository.init(this);

        ConnectionClient client = new ConnectionClient(this, ConnectionClient.API, null, GoogleApi.Settings.DEFAULT_SETTINGS);
        ConnectionRegistry registry;
        // Get-or-create under the class lock, so clients with equal ApiKeys share one
        // ConnectionRegistry and two concurrent callers cannot each install their own.
        synchronized (ConnectionRegistry.class) {
            ApiKey key = new ApiKey(client);
            ArrayMap registries = ConnectionRegistry.REGISTRIES;
            if (!registries.containsKey(key)) {
                registries.put(key, new ConnectionRegistry());
            }
            // After the put above the key is always present, so the null default is never returned
            // here.
            registry = (ConnectionRegistry) registries.getOrDefault(key, null);
        }
        client.registry = registry;
        this.client = client;

        // IMPORTANCE_LOW keeps the ongoing notification silent while the foreground service runs.
        NotificationManager manager = this.getSystemService(NotificationManager.class);
        int sdk = Build.VERSION.SDK_INT;
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL, "VoteMesh network", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle("VoteMesh")
                .setContentText("Mesh voting network active \u2014 no internet needed")
                .setOngoing(true)
                .build();
        Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
        // The startForeground overload that takes a foreground service type exists from API 29,
        // and older releases use the two-argument form. Notification id 1 is fixed, so the service
        // always updates the same notification.
        if (sdk >= 29) {
            this.startForeground(1, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            this.startForeground(1, notification);
        }

        ConnectionClient client2 = this.client;
        if (client2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }

        // The stored identity's fingerprint is handed to StartAdvertisingCall along with the
        // options.
        String instanceId = repository.getIdentity().getFingerprint();

        // Options are filled field by field and then normalised below. Every medium flag starts
        // enabled except medium9Allowed.
        AdvertisingOptions advertisingOptions = new AdvertisingOptions();
        advertisingOptions.active = true;
        advertisingOptions.visible = true;
        advertisingOptions.medium2Allowed = true;
        advertisingOptions.medium4Allowed = true;
        advertisingOptions.modeFlag = false;
        advertisingOptions.medium5Allowed = true;
        advertisingOptions.medium7Allowed = true;
        advertisingOptions.medium6Allowed = true;
        advertisingOptions.extraFlag = false;
        advertisingOptions.medium9Allowed = false;
        advertisingOptions.restrictedFlag = false;
        advertisingOptions.firstCount = 0;
        advertisingOptions.secondCount = 0;
        advertisingOptions.timeout = 0L;
        advertisingOptions.forced = false;
        advertisingOptions.levelFlag = true;
        advertisingOptions.extraMedium9Allowed = false;
        advertisingOptions.reconnect = true;
        advertisingOptions.notify = true;
        advertisingOptions.mode = 0;
        advertisingOptions.persistent = true;
        advertisingOptions.level = 0;
        advertisingOptions.exclusive = false;
        advertisingOptions.secure = true;
        advertisingOptions.shareable = true;
        advertisingOptions.resumable = true;
        // CLUSTER is the many-to-many strategy, letting a device advertise and discover at once
        // and hold several connections. Discovery below uses the same strategy, which Nearby
        // requires for the two sides to find each other.
        advertisingOptions.strategy = Strategy.CLUSTER;
        // An explicit medium list replaces the per-medium flags: all flags are cleared and only
        // listed codes turn them back on. Code 11 is accepted without setting a flag, and any
        // other code is logged and ignored. For example, the list {2, 7} leaves only
        // medium2Allowed and medium7Allowed true. With no list, the flags set above stay as they
        // are.
        int[] mediums = advertisingOptions.mediums;
        if (mediums != null && mediums.length > 0) {
            advertisingOptions.medium4Allowed = false;
            advertisingOptions.medium2Allowed = false;
            advertisingOptions.medium7Allowed = false;
            advertisingOptions.medium6Allowed = false;
            advertisingOptions.medium5Allowed = false;
            advertisingOptions.medium9Allowed = false;
            for (int i = 0; i < mediums.length; i++) {
                int medium = mediums[i];
                switch (medium) {
                    case 2:
                        advertisingOptions.medium2Allowed = true;
                        break;
                    case 4:
                        advertisingOptions.medium4Allowed = true;
                        break;
                    case 5:
                        advertisingOptions.medium5Allowed = true;
                        break;
                    case 6:
                        advertisingOptions.medium6Allowed = true;
                        break;
                    case 7:
                        advertisingOptions.medium7Allowed = true;
                        break;
                    case 9:
                        advertisingOptions.medium9Allowed = true;
                        break;
                    case 11:
                        break;
                    default:
                        Log.d("NearbyConnections", "Illegal advertising medium " + medium);
                        break;
                }
            }
        }
        // The same override applies to the extra medium list, where only code 9 sets a flag.
        int[] extraMediums = advertisingOptions.extraMediums;
        if (extraMediums != null && extraMediums.length > 0) {
            advertisingOptions.extraMedium9Allowed = false;
            for (int i = 0; i < advertisingOptions.extraMediums.length; i++) {
                if (advertisingOptions.extraMediums[i] == 9) {
                    advertisingOptions.extraMedium9Allowed = true;
                    break;
                }
            }
        }
        // A zero mode is derived from modeFlag, and a non-zero mode rewrites modeFlag. With mode 0
        // and modeFlag false as set above, mode becomes 3; a mode of 1 would instead set modeFlag
        // to true.
        int mode = advertisingOptions.mode;
        if (mode == 0) {
            advertisingOptions.mode = advertisingOptions.modeFlag ? 1 : 3;
        } else {
            advertisingOptions.modeFlag = mode != 3;
        }
        // Level pairs with levelFlag the same way. Level 0 with levelFlag true stays 0, level 0
        // with levelFlag false becomes 2, and a non-zero level sets levelFlag to whether it equals
        // 1.
        int level = advertisingOptions.level;
        if (level == 0) {
            if (!advertisingOptions.levelFlag) {
                advertisingOptions.level = 2;
            }
        } else {
            advertisingOptions.levelFlag = level == 1;
        }

        AdvertisingCallback callback = this.advertisingCallback;
        // The advertising callback is wrapped and registered first so its handle can be passed
        // into the start call.
        ListenerHolder callbackHandle = client2.registerListener(
                new ConnectionListenerWrapper(client2, callback), ConnectionLifecycleCallback.class.getName());
        // onDestroy passes the "advertising" key to unregister. The listener object is a fresh
        // placeholder, because only the key is used to find the registration again.
        ListenerHolder advertisingHandle = client2.registry.listenerFor(client2, new Object(), "advertising");
        ConnectionRegistry registry2 = client2.registry;
        // Pairs the start call with ClientActions.UNREGISTER_ADVERTISING, so unregistering the key
        // also runs that action.
        RegistrationMethods.Builder advertisingMethods = new RegistrationMethods.Builder(1);
        advertisingMethods.holder = advertisingHandle;
        advertisingMethods.registerCall = new StartAdvertisingCall(client2, instanceId, callbackHandle, advertisingOptions);
        advertisingMethods.unregisterCall = ClientActions.UNREGISTER_ADVERTISING;
        advertisingMethods.methodKey = 1266;
        Task startAdvertising = registry2.register(client2, advertisingMethods.build());
        // Start failures are reported on the main thread through StartFailureListener; success
        // needs no handler.
        startAdvertising.addOnFailureListener(TaskExecutors.MAIN_THREAD, new StartFailureListener(22));

        ConnectionClient client3 = this.client;
        if (client3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }

        // Discovery options mirror the advertising ones: the same medium defaults, but no mode or
        // level fields and no medium 9.
        DiscoveryOptions discoveryOptions = new DiscoveryOptions();
        discoveryOptions.active = false;
        discoveryOptions.medium2Allowed = true;
        discoveryOptions.medium4Allowed = true;
        discoveryOptions.filtered = false;
        discoveryOptions.medium5Allowed = true;
        discoveryOptions.medium7Allowed = true;
        discoveryOptions.medium6Allowed = true;
        discoveryOptions.forced = false;
        discoveryOptions.firstCount = 0;
        discoveryOptions.secondCount = 0;
        discoveryOptions.timeout = 0L;
        discoveryOptions.reconnect = true;
        discoveryOptions.exclusive = false;
        discoveryOptions.secure = true;
        discoveryOptions.shareable = true;
        discoveryOptions.strategy = Strategy.CLUSTER;
        // As with advertising, an explicit list clears every flag and re-enables only codes 2, 4,
        // 5, 6 and 7. Code 11 is accepted silently, and any other code is logged.
        int[] discoveryMediums = discoveryOptions.mediums;
        if (discoveryMediums != null && discoveryMediums.length > 0) {
            discoveryOptions.medium4Allowed = false;
            discoveryOptions.medium2Allowed = false;
            discoveryOptions.medium7Allowed = false;
            discoveryOptions.medium6Allowed = false;
            discoveryOptions.medium5Allowed = false;
            for (int i = 0; i < discoveryMediums.length; i++) {
                int medium = discoveryMediums[i];
                switch (medium) {
                    case 2:
                        discoveryOptions.medium2Allowed = true;
                        break;
                    case 4:
                        discoveryOptions.medium4Allowed = true;
                        break;
                    case 5:
                        discoveryOptions.medium5Allowed = true;
                        break;
                    case 6:
                        discoveryOptions.medium6Allowed = true;
                        break;
                    case 7:
                        discoveryOptions.medium7Allowed = true;
                        break;
                    case 11:
                        break;
                    default:
                        Log.d("NearbyConnections", "Illegal discovery medium " + medium);
                        break;
                }
            }
        }

        // Unlike advertising, the discovery callback itself is the listener stored under the
        // "discovery" key, and onDestroy unregisters it by that key.
        ListenerHolder discoveryHandle = client3.registry.listenerFor(client3, this.discoveryCallback, "discovery");
        ConnectionRegistry registry3 = client3.registry;
        RegistrationMethods.Builder discoveryMethods = new RegistrationMethods.Builder(1);
        discoveryMethods.holder = discoveryHandle;
        discoveryMethods.registerCall = new ServiceTask(client3, discoveryHandle, discoveryOptions, 13);
        discoveryMethods.unregisterCall = ClientActions.UNREGISTER_DISCOVERY;
        discoveryMethods.methodKey = 1267;
        Task startDiscovery = registry3.register(client3, discoveryMethods.build());
        // A second ServiceTask over the same client and options is queued on the start task's
        // listener list with the main-thread executor, and flush dispatches it.
        ServiceTask discoveryListener = new ServiceTask(client3, 15, discoveryOptions);
        Executor executor = TaskExecutors.MAIN_THREAD;
        ListenerEntry discoveryEntry = new ListenerEntry(executor, discoveryListener);
        startDiscovery.listeners.add(discoveryEntry);
        startDiscovery.flush();
        // Two failure listeners run on the main thread: a shared one from ClientActions and a
        // StartFailureListener.
        startDiscovery.addOnFailureListener(executor, ClientActions.DISCOVERY_LISTENER);
        startDiscovery.addOnFailureListener(executor, new StartFailureListener(21));

        // Launched only after both registrations have been requested. It runs on the service
        // scope, so onDestroy cancels it.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTask(this, null));
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, passing a null
     * intent, which this method never reads.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Cleared first so code that reads instance stops reaching the service while it shuts
        // down.
        MeshService.instance = null;
        CoroutineScope scope = this.scope;
        // The scope was built with a SupervisorJob, so a job is present and the exception branch
        // does not fire for this scope. Cancelling it stops the startup task and any blob serving
        // in flight.
        Job job = scope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scope);
        }
        job.cancel((CancellationException) null);

        ConnectionClient client = this.client;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }

        // Unregistering by key runs the unregister action paired at registration for advertising
        // and for discovery.
        client.registry.unregister(client, "advertising");
        Task stopDiscovery = client.registry.unregister(client, "discovery");
        ShutdownListener discoveryListener = new ShutdownListener(client);
        Executor executor = TaskExecutors.MAIN_THREAD;
        ListenerEntry discoveryEntry = new ListenerEntry(executor, (OnSuccessListener) discoveryListener);
        stopDiscovery.listeners.add(discoveryEntry);
        stopDiscovery.flush();

        // A direct client request with its own action and method key. Its completion goes to a
        // ShutdownListener on the main thread.
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.methodKey = 1229;
        builder.action = new ClientActions(5);
        Task stopAll = client.request(1, builder.build());
        ShutdownListener stopAllListener = new ShutdownListener(client);
        ListenerEntry stopAllEntry = new ListenerEntry(executor, (OnCompleteListener) stopAllListener);
        stopAll.listeners.add(stopAllEntry);
        stopAll.flush();

        ConnectionClient client1 = this.client;
        if (client1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }
        client1.registry.unregister(client1, "advertising");
        ConnectionClient client2 = this.client;
        if (client2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }
        Task stopDiscovery2 = client2.registry.unregister(client2, "discovery");
        ShutdownListener discoveryListener2 = new ShutdownListener(client2);
        ListenerEntry discoveryEntry2 = new ListenerEntry(executor, (OnSuccessListener) discoveryListener2);
        stopDiscovery2.listeners.add(discoveryEntry2);
        stopDiscovery2.flush();

        // The base onDestroy runs last, after all network teardown has been requested.
        super.onDestroy();
    }

    /**
     * Decodes one frame from the peer whose endpoint id is in from, and dispatches on its leading
     * kind byte. Kinds without a case here are ignored. Every reply goes out through this
     * service's sendTo, broadcast or requestBlob.
     */
    public static final void handleIncoming(MeshService service, String from, byte[] payload) throws FileNotFoundException {
        WireReader r = new WireReader(payload);
        switch (r.byte_()) {
            // A digest frame: an int count, then that many strings.
            case 1: {
                Set theirs = new HashSet();
                int n = r.int_();
                for (int i = 0; i < n; i++) theirs.add(r.string());
                // Replies with the local digest entries that the peer did not list. For example,
                // mine {a, b, c} and theirs {b} sends the records for a and c, an empty peer
                // digest sends everything, and nothing is sent when no entry is missing.
                Set mine = Repository.INSTANCE.getLedger().digest();
                Collection toSend;
                if (theirs.isEmpty()) {
                    toSend = CollectionsKt.toList(mine);
                } else {
                    Collection toSend2 = new LinkedHashSet();
                    for (Object a : mine) {
                        String it = (String) a;
                        if (!theirs.contains(it)) toSend2.add(a);
                    }
                    toSend = toSend2;
                }
                if (!toSend.isEmpty()) {
                    service.sendTo(encodeRecords(Repository.INSTANCE.getLedger().recordsFor(toSend)), from);
                }
                break;
            }
            // A record batch: an int count, then for each record a type tag byte and its encoded
            // bytes. The tags must match those written by encodeRecords.
            case 3: {
                List added = new ArrayList();
                int n = r.int_();
                for (int i = 0; i < n; i++) {
                    // The tag and bytes are read before decoding, so an unknown tag leaves record
                    // null and is skipped without misaligning the next entry.
                    int type = r.byte_();
                    byte[] b = r.bytes();
                    Ledger.Record record = null;
                    switch (type) {
                        case 69:
                            record = new Ledger.Record.ElectionRecord(Election.Companion.decode(b));
                            break;
                        case 66:
                            record = new Ledger.Record.BallotRecord(Ballot.Companion.decode(b));
                            break;
                        case 82:
                            record = new Ledger.Record.TokenRequestRecord(TokenRequest.Companion.decode(b));
                            break;
                        case 71:
                            record = new Ledger.Record.TokenGrantRecord(TokenGrant.Companion.decode(b));
                            break;
                        case 77:
                            record = new Ledger.Record.MessageRecord(Message.Companion.decode(b));
                            break;
                        case 68:
                            record = new Ledger.Record.DirectMessageRecord(DirectMessage.Companion.decode(b));
                            break;
                        case 75:
                            record = new Ledger.Record.KeyAnnounceRecord(KeyAnnounce.Companion.decode(b));
                            break;
                        case 80:
                            record = new Ledger.Record.RegistrarKeyRecord(RegistrarKey.Companion.decode(b));
                            break;
                        case 67:
                            record = new Ledger.Record.ReceiptRecord(Receipt.Companion.decode(b));
                            break;
                        case 85:
                            record = new Ledger.Record.AppUpdateRecord(AppUpdate.Companion.decode(b));
                            break;
                    }
                    // A record counts as added only when its Ledger.add result maps to case 1 or 2
                    // of the switch map. A null record maps to -1 and is dropped.
                    Ledger.Add added2 = record != null ? Repository.INSTANCE.getLedger().add(record) : null;
                    Ledger.Add added3 = added2;
                    int effectiveCutout2 = added3 == null ? -1 : LedgerAddMap.$SwitchMap$app$zls$votemesh$core$Ledger$Add[added3.ordinal()];
                    if (effectiveCutout2 == 1 || effectiveCutout2 == 2) {
                        Intrinsics.checkNotNull(record);
                        added.add(record);
                    }
                }
                // With at least one new record, react derives follow-up records, autoAck builds
                // acknowledgements, and bump is called once for the whole batch.
                if (!added.isEmpty()) {
                    List produced = Repository.INSTANCE.react(added);
                    List acks = Repository.INSTANCE.autoAck(added);
                    Repository.INSTANCE.bump();
                    // New records are passed to every other peer except the sender, so a batch
                    // spreads hop by hop. Only records this ledger accepted as new are forwarded.
                    service.broadcast(encodeRecords(added), from);
                    // Records produced locally and the acks go to all peers, including the sender,
                    // because they did not come from it.
                    if (!produced.isEmpty()) service.broadcast(encodeRecords(produced), null);
                    if (!acks.isEmpty()) service.broadcast(encodeRecords(acks), null);
                    // Collects (hash, has-attachment) pairs from message and direct-message
                    // records, plus app-update APK hashes, which always count as having an
                    // attachment.
                    Iterable $this$filterIsInstance$iv = added;
                    Collection destination$iv$iv = new ArrayList();
                    for (Object element$iv$iv : $this$filterIsInstance$iv) {
                        if (element$iv$iv instanceof Ledger.Record.MessageRecord) {
                            destination$iv$iv.add(element$iv$iv);
                        }
                    }
                    Iterable<Ledger.Record.MessageRecord> $this$map$iv = (List) destination$iv$iv;
                    Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10));
                    for (Ledger.Record.MessageRecord item$iv$iv : $this$map$iv) {
                        destination$iv$iv2.add(new Pair(item$iv$iv.getMessage().getBlobHashHex(), item$iv$iv.getMessage().getHasBlob()));
                    }
                    Iterable e1 = (List) destination$iv$iv2;
                    Iterable $this$filterIsInstance$iv2 = added;
                    Collection destination$iv$iv3 = new ArrayList();
                    for (Object element$iv$iv2 : $this$filterIsInstance$iv2) {
                        if (element$iv$iv2 instanceof Ledger.Record.DirectMessageRecord) {
                            destination$iv$iv3.add(element$iv$iv2);
                        }
                    }
                    Iterable<Ledger.Record.DirectMessageRecord> $this$map$iv2 = (List) destination$iv$iv3;
                    Collection destination$iv$iv4 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv2, 10));
                    for (Ledger.Record.DirectMessageRecord item$iv$iv2 : $this$map$iv2) {
                        destination$iv$iv4.add(new Pair(item$iv$iv2.getDm().getBlobHashHex(), item$iv$iv2.getDm().getHasBlob()));
                    }
                    Iterable l1 = CollectionsKt.plus(e1, (List) destination$iv$iv4);
                    Iterable $this$filterIsInstance$iv$iv = added;
                    Collection destination$iv$iv5 = new ArrayList();
                    for (Object element$iv$iv$iv : $this$filterIsInstance$iv$iv) {
                        if (element$iv$iv$iv instanceof Ledger.Record.AppUpdateRecord) {
                            destination$iv$iv5.add(element$iv$iv$iv);
                        }
                    }
                    Iterable<Ledger.Record.AppUpdateRecord> $this$map$iv$iv = (List) destination$iv$iv5;
                    Collection destination$iv$iv6 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv$iv, 10));
                    for (Ledger.Record.AppUpdateRecord item$iv$iv$iv : $this$map$iv$iv) {
                        destination$iv$iv6.add(new Pair(item$iv$iv$iv.getUpdate().getApkHashHex(), Boolean.TRUE));
                    }
                    Iterable atts = CollectionsKt.plus(l1, (List) destination$iv$iv6);
                    Iterable $this$filter$iv = atts;
                    Collection destination$iv$iv7 = new ArrayList();
                    for (Object element$iv$iv3 : $this$filter$iv) {
                        Pair it = (Pair) element$iv$iv3;
                        // Keeps only the attachments that are flagged as present and whose blob is
                        // not yet stored here.
                        if (((Boolean) it.getSecond()).booleanValue() && !Repository.INSTANCE.hasBlob((String) it.getFirst())) {
                            destination$iv$iv7.add(element$iv$iv3);
                        }
                    }
                    // Each missing blob is requested from the sender, which has just shown it
                    // holds the referencing record. requestBlob throttles repeats.
                    for (Pair a2 : (List<Pair>) destination$iv$iv7) {
                        service.requestBlob((String) a2.getFirst(), from);
                    }
                    break;
                }
                break;
            }
            // A blob request carries only the hash. The requester is served only if the blob is
            // stored here, and the work runs on the service scope so onDestroy can cancel it.
            case 4: {
                String hash = r.string();
                if (Repository.INSTANCE.hasBlob(hash)) {
                    BuildersKt.launch(service.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlobRequestTask(hash, service, from, null));
                }
                break;
            }
            // A blob chunk: the hash, a byte offset, the declared total size and the chunk bytes.
            case 5: {
                String hash2 = r.string();
                int index = r.int_();
                int total = r.int_();
                byte[] chunk = r.bytes();
                boolean requested;
                // Read under the same lock that requestBlob and the completion step below use.
                synchronized (service.lastRequested) {
                    requested = service.lastRequested.containsKey(hash2);
                }
                // A chunk is accepted only for a blob this device requested and does not yet hold,
                // with 0 < total ≤ 67108864 (64 MiB) and the chunk lying inside that total. The
                // end is summed as a long so a large offset cannot wrap: offset 2147483000 plus a
                // 1000-byte chunk gives 2147484000, which fails the check instead of turning
                // negative.
                if (requested && total > 0 && total <= 67108864 && index >= 0 && (long) chunk.length + index <= total && !Repository.INSTANCE.hasBlob(hash2)) {
                    // writeChunk returns true once the blob is complete. bump runs after every
                    // accepted chunk.
                    boolean complete = Repository.INSTANCE.writeChunk(hash2, index, total, chunk);
                    Repository.INSTANCE.bump();
                    // On completion the request entry is removed, so later chunks for this hash
                    // are refused and a future requestBlob is not throttled. The other peers are
                    // then told this device holds the blob.
                    if (complete) {
                        synchronized (service.lastRequested) {
                            service.lastRequested.remove(hash2);
                        }
                        service.broadcast(new WireWriter().byte_(6).string(hash2).toBytes(), from);
                    }
                }
                break;
            }
            // A peer reports holding this blob; it is requested from that peer only if the blob is
            // in the local missing list.
            case 6: {
                String hash3 = r.string();
                if (Repository.INSTANCE.missingBlobs().contains(hash3)) service.requestBlob(hash3, from);
                break;
            }
        }
    }

    /**
     * Frame kind 1: the size of the local digest followed by each entry, the format that case 1 of
     * handleIncoming reads.
     */
    public static final byte[] encodeDigest(MeshService service) {
        Set<String> digest = Repository.INSTANCE.getLedger().digest();
        WireWriter b1 = new WireWriter().byte_(1).int_(digest.size());
        Iterator<String> iterator = digest.iterator();
        while (iterator.hasNext()) {
            b1.string(iterator.next());
        }
        return b1.toBytes();
    }

    /**
     * Frame kind 3: a count, then a tag byte and the encoded bytes for each record, in list order.
     * An empty list gives just the header with count 0. Each tag must equal the one handleIncoming
     * decodes for that record type.
     */
    public static byte[] encodeRecords(List it) {
        WireWriter b = new WireWriter().byte_(3).int_(it.size());
        for (Ledger.Record r : (List<Ledger.Record>) it) {
            Ledger.Record record = r;
            if (record instanceof Ledger.Record.ElectionRecord) {
                b.byte_(69).bytes(((Ledger.Record.ElectionRecord) record).getElection().encode());
            } else if (record instanceof Ledger.Record.BallotRecord) {
                b.byte_(66).bytes(((Ledger.Record.BallotRecord) record).getBallot().encode());
            } else if (record instanceof Ledger.Record.TokenRequestRecord) {
                b.byte_(82).bytes(((Ledger.Record.TokenRequestRecord) record).getRequest().encode());
            } else if (record instanceof Ledger.Record.TokenGrantRecord) {
                b.byte_(71).bytes(((Ledger.Record.TokenGrantRecord) record).getGrant().encode());
            } else if (record instanceof Ledger.Record.MessageRecord) {
                b.byte_(77).bytes(((Ledger.Record.MessageRecord) record).getMessage().encode());
            } else if (record instanceof Ledger.Record.DirectMessageRecord) {
                b.byte_(68).bytes(((Ledger.Record.DirectMessageRecord) record).getDm().encode());
            } else if (record instanceof Ledger.Record.KeyAnnounceRecord) {
                b.byte_(75).bytes(((Ledger.Record.KeyAnnounceRecord) record).getAnnounce().encode());
            } else if (record instanceof Ledger.Record.RegistrarKeyRecord) {
                b.byte_(80).bytes(((Ledger.Record.RegistrarKeyRecord) record).getRegistrarKey().encode());
            } else if (record instanceof Ledger.Record.ReceiptRecord) {
                b.byte_(67).bytes(((Ledger.Record.ReceiptRecord) record).getReceipt().encode());
            } else {
                // Any record subclass not handled above throws NoWhenBranchMatchedException, so
                // every counted record is either written or the encoding fails.
                if (!(record instanceof Ledger.Record.AppUpdateRecord)) {
                    throw new NoWhenBranchMatchedException();
                }
                b.byte_(85).bytes(((Ledger.Record.AppUpdateRecord) record).getUpdate().encode());
            }
        }
        return b.toBytes();
    }

    /**
     * Sends the records to every peer, with none excluded. A null list throws through
     * checkNotNullParameter.
     */
    public final void sendRecords(List it) {
        Intrinsics.checkNotNullParameter(it, "records");
        broadcast(encodeRecords(it), null);
    }

    /**
     * Sends one payload to every peer except the one equal to except; a null except excludes
     * nobody. When no peers remain, nothing is sent.
     */
    public final void broadcast(byte[] b, String except) {
        ArrayList peers;
        // The copy is taken under the set's lock so the send itself runs without holding it.
        synchronized (this.peers) {
            peers = new ArrayList();
            for (Object element$iv$iv : this.peers) {
                String it2 = (String) element$iv$iv;
                if (!Intrinsics.areEqual(it2, except)) {
                    peers.add(element$iv$iv);
                }
            }
        }
        if (!peers.isEmpty()) {
            ConnectionClient client = this.client;
            if (client == null) {
                Intrinsics.throwUninitializedPropertyAccessException("client");
                throw null;
            }
            Preconditions.checkNotNull(b, "Cannot create a Payload from null bytes.");
            // Each payload gets a fresh id from the low 64 bits of a random UUID.
            long id = UUID.randomUUID().getLeastSignificantBits();
            Payload payload = new Payload(id, 1, b, null, null);
            // One request carries the whole list of target peers, while sendTo addresses a single
            // endpoint.
            ServiceTask serviceTask = new ServiceTask(client, peers, payload, 12);
            TaskApiCall.Builder builder = TaskApiCall.builder();
            builder.action = serviceTask;
            builder.methodKey = 1228;
            client.request(1, builder.build());
        }
    }

    /**
     * Sends one payload to a single endpoint, building it the same way as broadcast does.
     */
    public final void sendTo(byte[] b, String to) {
        ConnectionClient client = this.client;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }
        Preconditions.checkNotNull(b, "Cannot create a Payload from null bytes.");
        long id = UUID.randomUUID().getLeastSignificantBits();
        Payload payload = new Payload(id, 1, b, null, null);
        ServiceTask serviceTask = new ServiceTask(client, to, payload, 14);
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.action = serviceTask;
        builder.methodKey = 1228;
        client.request(1, builder.build());
    }

    /**
     * The hash is recorded before sending, which also lets chunks for it pass the acceptance check
     * in handleIncoming. The caller names the peer to ask.
     */
    public final void requestBlob(String hash, String from) {
        // Ask for the same blob at most once every 20 seconds
        synchronized (this.lastRequested) {
            Long l = (Long) this.lastRequested.get(hash);
            // For example, a request at 0 ms blocks another at 15000 ms. At 20000 ms the
            // difference is no longer below 20000, so the request goes out again.
            if (l != null && System.currentTimeMillis() - l < 20000L) return;
            this.lastRequested.put(hash, Long.valueOf(System.currentTimeMillis()));
        }
        // Sent after the lock is released: a kind-4 frame that carries only the hash.
        sendTo(new WireWriter().byte_(4).string(hash).toBytes(), from);
    }
}
