/*
 * Stand-in for Play Services' ListenerHolders registration completion listener: a failed
 * registration takes its key back out of the registry's registered keys.
 */
package com.google.android.gms.common.api.internal;

import app.parcel.ConnectionRegistry;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import nearby.ConnectionClient;

public final class RegistrationCompletionListener implements OnCompleteListener {
    private final ConnectionRegistry registry;
    private final ListenerHolder.ListenerKey key;
    private final boolean added;

    public RegistrationCompletionListener(ConnectionRegistry registry, ConnectionClient client, ListenerHolder.ListenerKey key, boolean added) {
        this.registry = registry;
        this.key = key;
        this.added = added;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful() && added) {
            synchronized (registry) {
                registry.connectedKeys.remove(key);
            }
        }
    }
}
