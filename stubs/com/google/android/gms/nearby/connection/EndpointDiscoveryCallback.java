/*
 * Stand-in for Nearby's EndpointDiscoveryCallback: a found endpoint (onEndpointFound; the lost
 * callback is inlined at its call site).
 */
package com.google.android.gms.nearby.connection;

public abstract class EndpointDiscoveryCallback {
    public abstract void onEndpointFound(String endpointId, DiscoveredEndpointInfo info);
}
