/* Stand-in for Nearby's ConnectionInfo, with only whether the connection is incoming. */
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    public final boolean incoming;

    public ConnectionInfo(boolean incoming) {
        this.incoming = incoming;
    }
}
