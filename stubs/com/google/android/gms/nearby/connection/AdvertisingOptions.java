/*
 * Stand-in for Nearby Connections' AdvertisingOptions: the settings MeshService starts
 * advertising with, read from a SafeParcel by TypedParcelCreator kind 2 (field ids in comments).
 */
package com.google.android.gms.nearby.connection;

import android.os.ParcelUuid;

import app.parcel2.SegmentedPayload;

/**
 * Fields here are public and mutable and are filled in by the parcel reader, whereas Nearby's
 * AdvertisingOptions is made through its Builder.
 */
public final class AdvertisingOptions {
    public Strategy strategy; // 1
    public boolean active; // 2
    public boolean visible; // 3
    public boolean medium2Allowed; // 4
    public boolean medium4Allowed; // 5
    public byte[] payload; // 6
    public boolean modeFlag; // 7
    public ParcelUuid uuid; // 8
    public boolean medium5Allowed; // 9
    public boolean medium7Allowed; // 10
    public boolean medium6Allowed; // 11
    public boolean extraFlag; // 12
    public boolean medium9Allowed; // 13
    public boolean restrictedFlag; // 14
    public int firstCount; // 15
    public int secondCount; // 16
    public byte[] extra; // 17
    public long timeout; // 18
    public SegmentedPayload[] segments; // 19
    public boolean forced; // 20
    public boolean levelFlag; // 21
    public boolean extraMedium9Allowed; // 22
    public boolean reconnect; // 23
    public int[] mediums; // 24
    public int[] extraMediums; // 25
    public boolean notify; // 26
    public int mode; // 27
    public byte[] blob; // 28
    public boolean persistent; // 29
    public int level; // 30
    public boolean exclusive; // 31
    public boolean secure; // 32
    public boolean shareable; // 33
    public boolean resumable; // 34
}
