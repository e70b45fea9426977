/* Stand-in for Nearby's BandwidthInfo: the connection's quality. */
package com.google.android.gms.nearby.connection;

public final class BandwidthInfo {
    public final int quality;

    public BandwidthInfo(int quality) {
        this.quality = quality;
    }
}
