/*
 * Receives discovery binder transactions, decodes each parcel and forwards found, lost and session
 * events to the registered listener through DispatchTask kinds 4, 5 and 3. discoveredEndpoints
 * records the ids of found endpoints and drops them when they are lost, always under the object's
 * lock.
 */
package app.parcel;

import androidx.collection.ArraySet;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;
import nearby.BinderStub;

public final class DiscoveryListenerStub extends BinderStub {
    public final ListenerHolder listener;
    public final ArraySet discoveredEndpoints = new ArraySet(0);

    public DiscoveryListenerStub(ListenerHolder registration) {
        super("com.google.android.gms.nearby.internal.connection.IDiscoveryListener", 1);
        this.listener = registration;
    }

    @Override
    public final boolean dispatchTransaction(Parcel parcel, int i) {
        // Example for code 2: when n is set and k is null or the marker string, the endpoint is
        // reported but not added. When n is null, k is added as it is.
        if (i == 2) {
            BluetoothEntry entry = (BluetoothEntry) parcel.readTypedObject(BluetoothEntry.CREATOR);
            parcel.enforceNoDataAvail();
            synchronized (this) {
                // Unrecognized Bluetooth devices are reported but not tracked
                boolean shouldFilter = false;
                if (entry.n != null) {
                    String str = entry.k;
                    if ((str == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(str) ? 1 : 0) != 0) {
                        shouldFilter = true;
                    }
                }
                if (!shouldFilter) {
                    this.discoveredEndpoints.add(entry.k);
                }
                BluetoothEntry entry2 = entry;
                DispatchTask task = new DispatchTask(entry2, 4);
                this.listener.notifyListener(task);
            }
            return true;
        }
        // Code 3 drops the id from the set before the listener is told it is lost.
        if (i == 3) {
            Note note = (Note) parcel.readTypedObject(Note.CREATOR);
            parcel.enforceNoDataAvail();
            synchronized (this) {
                this.discoveredEndpoints.remove(note.k);
                DispatchTask task = new DispatchTask(note, 5);
                this.listener.notifyListener(task);
            }
            return true;
        }
        // Code 4 consumes the Flag parcel but notifies the listener of nothing.
        if (i == 4) {
            Flag flag = (Flag) parcel.readTypedObject(Flag.CREATOR);
            parcel.enforceNoDataAvail();
            return true;
        }
        // Any code other than 2 to 5 returns false without reading the parcel.
        if (i != 5) {
            return false;
        }
        Session session = (Session) parcel.readTypedObject(Session.CREATOR);
        parcel.enforceNoDataAvail();
        synchronized (this) {
            DispatchTask task = new DispatchTask(session, 3);
            this.listener.notifyListener(task);
        }
        return true;
    }
}
