/*
 * Stand-in for the Nearby client's ConnectionLifecycleCallback wrapper: forwards the connection
 * events to the app's callback.
 */
package nearby;

import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;

public final class ConnectionListenerWrapper extends ConnectionLifecycleCallback {
    private final ConnectionLifecycleCallback callback;

    public ConnectionListenerWrapper(ConnectionClient client, ConnectionLifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo info) {
        callback.onConnectionInitiated(endpointId, info);
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
        callback.onConnectionResult(endpointId, resolution);
    }

    @Override
    public void onDisconnected(String endpointId) {
        callback.onDisconnected(endpointId);
    }

    @Override
    public void onBandwidthChanged(String endpointId, BandwidthInfo info) {
        callback.onBandwidthChanged(endpointId, info);
    }
}
