/* Stand-in for Nearby's ConnectionInfo (whether the connection is incoming); the app reads none of it. */
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    public ConnectionInfo(boolean incoming) {
    }
}
