/*
 * Stand-in for Play Services' ListenerHolders registration completion listener: a failed
 * registration takes its key back out of the registry's registered keys.
 */
package com.google.android.gms.common.api.internal;

import app.parcel.ConnectionRegistry;

import parcel.ConnectionClient;

import tasks.PendingTask;
import tasks.TaskCallback;

public final class RegistrationCompletionListener implements TaskCallback {
    private final ConnectionRegistry registry;
    private final ListenerHolder.ListenerKey key;
    private final boolean added;

    public RegistrationCompletionListener(ConnectionRegistry registry, ConnectionClient client, ListenerHolder.ListenerKey key, boolean added) {
        this.registry = registry;
        this.key = key;
        this.added = added;
    }

    @Override
    public void onComplete(PendingTask task) {
        if (!task.isSuccessful() && added) {
            synchronized (registry) {
                registry.connectedKeys.remove(key);
            }
        }
    }
}
