/*
 * Keeps the bookkeeping for a ConnectionClient's event listener registrations. listenerFor files
 * each new ListenerKey under its type string in pendingByType, and register marks a key as
 * connected in connectedKeys before starting the client registration. unregister and removeKey
 * take keys out of both structures and ask the client to unregister. Every public method is
 * synchronized on the instance, and unregister reenters removeKey on the same monitor.
 */
package app.parcel;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationCompletionListener;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.internal.Preconditions;
import nearby.ConnectionClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public final class ConnectionRegistry {
    public static final ArrayMap REGISTRIES = new ArrayMap(0);
    /**
     * Maps a type string to the set of ListenerKeys filed by listenerFor. A type's set is created
     * with its first key, and unregister drops the whole entry.
     */
    public final ArrayMap pendingByType = new ArrayMap(0);
    /**
     * Holds the keys passed through register that removeKey has not yet removed.
     */
    public final ArraySet connectedKeys;
    /**
     * removeKey scans this map, rebuilding each value into a ListenerKey with the matched type to
     * find the entry to drop.
     */
    public final ArrayMap listeners;

    public ConnectionRegistry() {
        ArraySet set = new ArraySet(0);
        this.connectedKeys = set;
        this.listeners = new ArrayMap(0);
    }

    public final synchronized ListenerHolder listenerFor(ConnectionClient connectionClient, Object obj, String str) {
        Preconditions.checkNotNull(obj);
        // The key in registration.listenerKey must not be null. The key joins the set for type str, and the
        // set is created on first use.
        ListenerHolder registration = connectionClient.registerListener(obj, str);
        ListenerHolder.ListenerKey key = registration.listenerKey;
        Preconditions.checkNotNull(key, "Key must not be null");
        ArrayMap arrayMap = this.pendingByType;
        Set set = (Set) arrayMap.getOrDefault(str, null);
        if (set == null) {
            set = new ArraySet(0);
            arrayMap.put(str, set);
        }
        set.add(key);
        return registration;
    }

    public final synchronized Task register(ConnectionClient connectionClient, RegistrationMethods connectionRequest) {
        ListenerHolder.ListenerKey key = connectionRequest.register.holder.listenerKey;
        Preconditions.checkNotNull(key, "Key must not be null");
        // add is false when the key was already connected. The completion listener receives that
        // flag together with the key.
        boolean add = this.connectedKeys.add(key);
        Task task = connectionClient.doRegisterEventListener(connectionRequest);
        RegistrationCompletionListener completionListener = new RegistrationCompletionListener(this, connectionClient, key, add);
        task.getClass();
        // The completion listener runs on the main thread, after this method has returned and
        // released the lock.
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completionListener);
        return task;
    }

    public final synchronized Task unregister(ConnectionClient clientApi, String str) {
        ArraySet arraySet = new ArraySet(0);
        Set set = (Set) this.pendingByType.getOrDefault(str, null);
        // With no set for this type there is nothing to unregister, so the result waits on an
        // empty set of tasks.
        if (set == null) {
            return Task.whenAll(arraySet);
        }
        ArraySet arraySet2 = new ArraySet(0);
        // The loop works on a copy because removeKey removes each key from the original set.
        arraySet2.addAll(set);
        Iterator arrayIterator = arraySet2.iterator();
        while (arrayIterator.hasNext()) {
            ListenerHolder.ListenerKey key = (ListenerHolder.ListenerKey) arrayIterator.next();
            // Only connected keys lead to a client unregister. Example: with keys A and B under
            // the type and only A connected, one task is collected and B is not passed to the
            // client.
            if (this.connectedKeys.contains(key)) {
                arraySet.add(removeKey(clientApi, key));
            }
        }
        // The type entry is removed even when some of its keys were skipped, and those keys go
        // with it.
        this.pendingByType.remove(str);
        return Task.whenAll(arraySet);
    }

    /**
     * Removes the key from connectedKeys, from the first type set that holds it, and from the
     * first matching listener entry. clientApi.doUnregisterEventListener is always called.
     */
    public final synchronized Task removeKey(ConnectionClient clientApi, ListenerHolder.ListenerKey registrationKey) {
        this.connectedKeys.remove(registrationKey);
        // Find the first listener type that still holds this key
        Iterator it = this.pendingByType.keySet().iterator();
        // str stays null when no type set holds the key, and then the listener scan is skipped.
        String str = null;
        while (true) {
            if (it.hasNext()) {
                String str2 = (String) it.next();
                ArrayMap arrayMap = this.pendingByType;
                Set set = (Set) arrayMap.getOrDefault(str2, null);
                // The sets are never null here, because listenerFor creates each set before
                // storing it.
                if (set.contains(registrationKey)) {
                    set.remove(registrationKey);
                    str = str2;
                    break;
                }
            } else {
                break;
            }
        }
        if (str != null) {
            Iterator it2 = this.listeners.entrySet().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) it2.next();
                Object value = entry.getValue();
                Preconditions.checkNotNull(value, "Listener must not be null");
                // If this throws, the key has already left connectedKeys and its type set, but the
                // client has not been asked to unregister.
                if (TextUtils.isEmpty(str)) {
                    throw new IllegalArgumentException("Listener type must not be empty");
                }
                ListenerHolder.ListenerKey key = new ListenerHolder.ListenerKey(value, str);
                // The scan stops at the first match, so at most one listener entry is removed.
                if (key.equals(registrationKey)) {
                    this.listeners.remove(entry.getKey());
                    break;
                }
            }
        }
        return clientApi.doUnregisterEventListener(registrationKey);
    }
}
