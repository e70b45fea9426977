/*
 * Stand-in for Nearby's EndpointDiscoveryCallback: a found endpoint (onEndpointFound; the lost
 * callback is inlined at its call site).
 */
package callbacks;

import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;

public abstract class Consumer {
    public abstract void accept(String endpointId, DiscoveredEndpointInfo info);
}
