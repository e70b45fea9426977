/* Stand-in for Nearby's IConnectionLifecycleListener, the AIDL interface its stub names; a marker here. */
package com.google.android.gms.nearby.internal.connection;

public interface IConnectionLifecycleListener {
}
