/* Stand-in for Nearby's BandwidthInfo: the connection's quality; the app reads none of it. */
package com.google.android.gms.nearby.connection;

public final class BandwidthInfo {
    public BandwidthInfo(int quality) {
    }
}
