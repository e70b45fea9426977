/* Stand-in for Nearby's ConnectionLifecycleCallback (com.google.android.gms.nearby.connection). */
package transfer;

import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;

public abstract class LifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo info);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    public abstract void onDisconnected(String endpointId);

    public void onBandwidthChanged(String endpointId, BandwidthInfo info) {
    }
}
