/*
 * Stand-in for Nearby Connections' DiscoveryOptions: the settings MeshService starts discovery
 * with, read from a SafeParcel by TypedParcelCreator kind 7 (field ids in comments; no field 7).
 */
package com.google.android.gms.nearby.connection;

import android.os.ParcelUuid;

public final class DiscoveryOptions {
    public Strategy strategy; // 1
    public boolean active; // 2
    public boolean medium2Allowed; // 3
    public boolean medium4Allowed; // 4
    public boolean filtered; // 5
    public ParcelUuid uuid; // 6
    public boolean medium5Allowed; // 8
    public boolean medium7Allowed; // 9
    public boolean medium6Allowed; // 10
    public boolean forced; // 11
    public int firstCount; // 12
    public int secondCount; // 13
    public byte[] data; // 14
    public long timeout; // 15
    public int[] mediums; // 16
    public boolean reconnect; // 17
    public boolean exclusive; // 18
    public boolean secure; // 19
    public boolean shareable; // 20
}
