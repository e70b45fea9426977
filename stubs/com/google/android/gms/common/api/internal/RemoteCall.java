/*
 * Stand-in for Play Services' RemoteCall: one call into the Nearby service (here the host
 * stand-in), which completes the task.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.Task;

import nearby.ConnectionClient;

public interface RemoteCall {
    void accept(ConnectionClient client, Task task);
}
