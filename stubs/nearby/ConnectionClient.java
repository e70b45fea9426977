/*
 * Stand-in for the Nearby Connections client (ConnectionsClient over its GoogleApi base): keeps
 * the registered listeners, runs each remote call against the in-process host stand-in
 * (NearbyHost), and hands the app's connection and payload callbacks to the binder stubs.
 */
package nearby;

import android.content.Context;

import app.parcel.ConnectionLifecycleStub;
import app.parcel.ConnectionRegistry;
import app.parcel.PayloadListenerStub;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionClient {
    public static final Api API = new Api("Nearby.CONNECTIONS_API");
    public static final String SERVICE_ID = "app.zls.votemesh";
    public final Api api;
    public ConnectionRegistry registry;
    private final Map<ListenerHolder.ListenerKey, RegistrationMethods> registered = new HashMap<>();

    /**
     * Context, options and settings are ignored, and no connection to Play Services is made.
     */
    public ConnectionClient(Context context, Api api, Object options, GoogleApi.Settings settings) {
        this.api = api;
    }

    public ListenerHolder registerListener(Object listener, String type) {
        return new ListenerHolder(listener, TaskExecutors.MAIN_THREAD, type);
    }

    public Task doRegisterEventListener(RegistrationMethods methods) {
        synchronized (registered) {
            registered.put(methods.register.holder.listenerKey, methods);
        }
        return run(methods.register.registerCall);
    }

    /** doUnregisterEventListener: an unknown key succeeds with FALSE. */
    public Task doUnregisterEventListener(ListenerHolder.ListenerKey key) {
        RegistrationMethods methods;
        synchronized (registered) {
            methods = registered.remove(key);
        }
        if (methods == null) {
            Task task = new Task();
            task.setResult(Boolean.FALSE);
            return task;
        }
        methods.register.holder.clear();
        return run(methods.unregister);
    }

    /**
     * The kind argument is ignored, and the call's action runs directly.
     */
    public Task request(int kind, TaskApiCall call) {
        return run(call.action);
    }

    public Task requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback) {
        ListenerHolder handle = registerListener(new ConnectionListenerWrapper(this, callback), ConnectionLifecycleCallback.class.getName());
        return run((client, task) -> NearbyHost.INSTANCE.requestConnection(client, name, endpointId, new ConnectionLifecycleStub(handle), task));
    }

    public Task acceptConnection(String endpointId, PayloadCallback callback) {
        ListenerHolder handle = registerListener(callback, PayloadCallback.class.getName());
        return run((client, task) -> NearbyHost.INSTANCE.acceptConnection(client, endpointId, new PayloadListenerStub(handle), task));
    }

    /**
     * The call runs synchronously on the caller's thread, and a thrown RuntimeException fails the
     * task, whereas the real client sends calls to Play Services asynchronously.
     */
    private Task run(RemoteCall call) {
        Task task = new Task();
        try {
            call.accept(this, task);
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }
}
