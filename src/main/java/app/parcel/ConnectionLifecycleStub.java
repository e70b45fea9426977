/*
 * Receives connection lifecycle binder transactions, decodes each parcel and forwards it to the
 * registered listener through ListenerHolder notifiers, while tracking endpoint ids in two sets.
 * Transaction 2 adds an id to pendingEndpoints. Transaction 3 removes it from pendingEndpoints and
 * adds it to pendingRemovals when Status.k is at most 0. Transaction 4 removes it from
 * pendingRemovals. flush replays what is left and then empties both sets, and the sets are only
 * changed under the object's monitor.
 */
package app.parcel;

import android.os.Parcel;

import androidx.collection.ArraySet;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener;

import java.util.Iterator;
import nearby.BinderStub;
import nearby.FlushableListener;

public final class ConnectionLifecycleStub extends BinderStub implements IConnectionLifecycleListener, FlushableListener {
    public final ListenerHolder listener;
    /**
     * Holds the k values of code 2 Attachments, which DispatchTask passes on as endpoint ids. An
     * id stays here until a code 3 result for it arrives or flush runs.
     */
    public final ArraySet pendingEndpoints;
    /**
     * Holds ids whose code 3 result carried a Status with k at most 0. Code 4 removes the id
     * again, and flush reports any that are left as disconnected.
     */
    public final ArraySet pendingRemovals;

    public ConnectionLifecycleStub(ListenerHolder registration) {
        super("com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener", 1);
        this.pendingEndpoints = new ArraySet(0);
        this.pendingRemovals = new ArraySet(0);
        this.listener = registration;
    }

    @Override
    public final synchronized void flush() {
        ArraySet arraySet = this.pendingEndpoints;
        arraySet.getClass();
        Iterator arrayIterator = arraySet.iterator();
        while (arrayIterator.hasNext()) {
            String str = (String) arrayIterator.next();
            // Kind 0 makes EndpointTask call onConnectionResult with a Status of code 13, for an
            // id that never got its code 3 result.
            EndpointTask task = new EndpointTask(str, 0);
            this.listener.notifyListener(task);
        }
        this.pendingEndpoints.clear();
        ArraySet arraySet2 = this.pendingRemovals;
        arraySet2.getClass();
        Iterator arrayIterator2 = arraySet2.iterator();
        while (arrayIterator2.hasNext()) {
            String str2 = (String) arrayIterator2.next();
            EndpointTask task = new EndpointTask(str2, 1);
            this.listener.notifyListener(task);
        }
        this.pendingRemovals.clear();
    }

    @Override
    public final boolean dispatchTransaction(Parcel parcel, int i) {
        // Code 2 records the id as pending before the listener hears onConnectionInitiated through
        // DispatchTask kind 0.
        if (i == 2) {
            Attachment attachment = (Attachment) parcel.readTypedObject(Attachment.CREATOR);
            // Throws if bytes remain after the typed object, so a parcel carrying extra data is
            // not accepted.
            parcel.enforceNoDataAvail();
            synchronized (this) {
                this.pendingEndpoints.add(attachment.k);
                DispatchTask task = new DispatchTask(attachment, 0);
                this.listener.notifyListener(task);
            }
            return true;
        }
        if (i == 3) {
            Snapshot snapshot = (Snapshot) parcel.readTypedObject(Snapshot.CREATOR);
            parcel.enforceNoDataAvail();
            synchronized (this) {
                this.pendingEndpoints.remove(snapshot.k);
                Status status = new Status(snapshot.l);
                // Example: a Status whose k is 0 adds the id to pendingRemovals, while a k of 13
                // leaves it untracked, so flush reports nothing for it.
                if ((status.k <= 0 ? 1 : 0) != 0) {
                    this.pendingRemovals.add(snapshot.k);
                }
                EventTask task = new EventTask(snapshot, 0, status);
                this.listener.notifyListener(task);
            }
            return true;
        }
        // Code 4 reaches onDisconnected through DispatchTask kind 1, so the id no longer needs a
        // disconnect from flush.
        if (i == 4) {
            Notice notice = (Notice) parcel.readTypedObject(Notice.CREATOR);
            parcel.enforceNoDataAvail();
            synchronized (this) {
                this.pendingRemovals.remove(notice.k);
                DispatchTask task = new DispatchTask(notice, 1);
                this.listener.notifyListener(task);
            }
            return true;
        }
        // Any code other than 2 to 5 returns false without reading the parcel.
        if (i != 5) {
            return false;
        }
        // Code 5 touches neither set and runs without the lock; DispatchTask kind 2 calls
        // onBandwidthChanged.
        Envelope envelope = (Envelope) parcel.readTypedObject(Envelope.CREATOR);
        parcel.enforceNoDataAvail();
        DispatchTask task = new DispatchTask(envelope, 2);
        this.listener.notifyListener(task);
        return true;
    }
}
