/*
 * Stand-in for the Nearby client's merged lambdas: remote calls 0 stop advertising, 1 stop
 * discovery, 5 stop all endpoints; as a failure listener it logs a failed discovery start.
 */
package nearby;

import android.util.Log;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class ClientActions implements RemoteCall, OnFailureListener {
    public static final ClientActions UNREGISTER_ADVERTISING = new ClientActions(0);
    public static final ClientActions UNREGISTER_DISCOVERY = new ClientActions(1);
    public static final ClientActions DISCOVERY_LISTENER = new ClientActions(2);
    private final int kind;

    public ClientActions(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(ConnectionClient client, Task task) {
        switch (kind) {
            case 0:
                NearbyHost.INSTANCE.stopAdvertising(client, task);
                return;
            case 1:
                NearbyHost.INSTANCE.stopDiscovery(client, task);
                return;
            default:
                NearbyHost.INSTANCE.stopAllEndpoints(client, task);
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("NearbyConnections", "startDiscovery failed", e);
    }
}
