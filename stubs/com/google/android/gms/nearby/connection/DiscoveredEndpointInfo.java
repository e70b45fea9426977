/* Stand-in for Nearby's DiscoveredEndpointInfo; the app reads none of its fields. */
package com.google.android.gms.nearby.connection;

public final class DiscoveredEndpointInfo {
}
