/*
 * Stand-in for the Nearby client's merged remote-call lambdas: kind 12 sends a payload to a list
 * of endpoints, 13 starts discovery, 14 sends a payload to one endpoint; kind 15 is the start
 * discovery success listener.
 */
package nearby;

import app.parcel.DiscoveryListenerStub;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

public final class ServiceTask implements RemoteCall, OnSuccessListener {
    private final int kind;
    private final Object target;
    private final Object arg;

    public ServiceTask(ConnectionClient client, Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public ServiceTask(ConnectionClient client, int kind, Object arg) {
        this(client, null, arg, kind);
    }

    @Override
    public void accept(ConnectionClient client, Task task) {
        NearbyHost host = NearbyHost.INSTANCE;
        switch (kind) {
            case 12:
                host.sendPayload(client, (List) target, (Payload) arg, task);
                return;
            case 13:
                host.startDiscovery(client, ConnectionClient.SERVICE_ID, new DiscoveryListenerStub((ListenerHolder) target), task);
                return;
            default:
                host.sendPayload(client, Collections.singletonList(target), (Payload) arg, task);
        }
    }

    @Override
    public void onSuccess(Object result) {
    }
}
