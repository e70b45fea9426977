/*
 * Stand-in for Play Services' RemoteCall: one call into the Nearby service (here the host
 * stand-in), which completes the task.
 */
package com.google.android.gms.common.api.internal;

import parcel.ConnectionClient;

import tasks.PendingTask;

public interface RemoteCall {
    void accept(ConnectionClient client, PendingTask task);
}
