/*
 * Stand-in for the Nearby Connections client (ConnectionsClient over its GoogleApi base): keeps
 * the registered listeners, runs each remote call against the in-process host stand-in
 * (NearbyHost), and hands the app's connection and payload callbacks to the binder stubs.
 */
package parcel;

import android.content.Context;

import api.ListenerHandle;
import api.SegmentedPayload;

import app.parcel.ConnectionLifecycleStub;
import app.parcel.ConnectionRegistry;
import app.parcel.PayloadListenerStub;

import calls.RemoteCall;

import com.google.android.gms.nearby.connection.PayloadCallback;

import descriptor.ApiDescriptor;

import java.util.HashMap;
import java.util.Map;

import settings.ApiSettings;

import tasks.PendingTask;
import tasks.TaskRunners;

import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;

public final class ConnectionClient {
    public static final ApiDescriptor API = new ApiDescriptor("Nearby.CONNECTIONS_API");
    public static final String SERVICE_ID = "app.zls.votemesh";
    public final ApiDescriptor api;
    public ConnectionRegistry registry;
    private final Map<A1.g_2, A.j_2> registered = new HashMap<>();

    public ConnectionClient(Context context, ApiDescriptor api, Object options, ApiSettings settings) {
        this.api = api;
    }

    public ListenerHandle registerListener(Object listener, String type) {
        return new ListenerHandle(listener, TaskRunners.DEFAULT, type);
    }

    public PendingTask doRegisterEventListener(A.j_2 methods) {
        synchronized (registered) {
            registered.put(methods.l.l_3.c, methods);
        }
        return run(methods.l.registerCall);
    }

    /** doUnregisterEventListener: an unknown key succeeds with FALSE. */
    public PendingTask c(A1.g_2 key) {
        A.j_2 methods;
        synchronized (registered) {
            methods = registered.remove(key);
        }
        if (methods == null) {
            PendingTask task = new PendingTask();
            task.setResult(Boolean.FALSE);
            return task;
        }
        methods.l.l_3.clear();
        return run(methods.m);
    }

    public PendingTask request(int kind, SegmentedPayload call) {
        return run(call.action);
    }

    public PendingTask requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        ListenerHandle handle = registerListener(new ConnectionListenerWrapper(this, callback), ConnectionLifecycleCallback.class.getName());
        return run((client, task) -> NearbyHost.INSTANCE.requestConnection(client, name, endpointId, new ConnectionLifecycleStub(handle), task));
    }

    public PendingTask acceptConnection(String endpointId, PayloadCallback callback) {
        ListenerHandle handle = registerListener(callback, PayloadCallback.class.getName());
        return run((client, task) -> NearbyHost.INSTANCE.acceptConnection(client, endpointId, new PayloadListenerStub(handle), task));
    }

    private PendingTask run(RemoteCall call) {
        PendingTask task = new PendingTask();
        try {
            call.accept(this, task);
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }
}
