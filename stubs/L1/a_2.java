/*
 * Stand-in for Play Services' ListenerHolders registration completion listener: a failed
 * registration takes its key back out of the registry's registered keys.
 */
package L1;

import app.parcel.ConnectionRegistry;

import parcel.ConnectionClient;

import tasks.PendingTask;
import tasks.TaskCallback;

public final class a_2 implements TaskCallback {
    private final ConnectionRegistry registry;
    private final A1.g_2 key;
    private final boolean added;

    public a_2(ConnectionRegistry registry, ConnectionClient client, A1.g_2 key, boolean added) {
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
