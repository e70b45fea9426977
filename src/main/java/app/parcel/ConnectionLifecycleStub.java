package app.parcel;

import android.os.Parcel;

import api.ListenerHandle;

import com.google.android.gms.common.api.Status;

/**
 * A binder stub that tracks endpoints from transaction codes 2–5, so a flush can report endpoints
 * whose connection never completed.
 */
public final class ConnectionLifecycleStub extends K1.a_2 implements L1.i, L1.v_2 {
    public final ListenerHandle listener;
    public final o.e_2 pendingEndpoints;
    public final o.e_2 pendingRemovals;

    public ConnectionLifecycleStub(ListenerHandle registration) {
        super("com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener", 1);
        this.pendingEndpoints = new o.e_2(0);
        this.pendingRemovals = new o.e_2(0);
        this.listener = registration;
    }

    @Override
    public final synchronized void a() {
        o.e_2 arraySet = this.pendingEndpoints;
        arraySet.getClass();
        o.a_2 arrayIterator = new o.a_2(arraySet);
        while (arrayIterator.hasNext()) {
            String str = (String) arrayIterator.next();
            EndpointTask task = new EndpointTask(str, 0);
            this.listener.a(task);
        }
        this.pendingEndpoints.clear();
        o.e_2 arraySet2 = this.pendingRemovals;
        arraySet2.getClass();
        o.a_2 arrayIterator2 = new o.a_2(arraySet2);
        while (arrayIterator2.hasNext()) {
            String str2 = (String) arrayIterator2.next();
            EndpointTask task = new EndpointTask(str2, 1);
            this.listener.a(task);
        }
        this.pendingRemovals.clear();
    }

    @Override
    public final boolean f(Parcel parcel, int i) {
        // Code 2: the endpoint stays pending until a result arrives with code 3.
        if (i == 2) {
            Attachment attachment = (Attachment) L1.j_2.a(parcel, Attachment.CREATOR);
            L1.j_2.b(parcel);
            synchronized (this) {
                this.pendingEndpoints.add(attachment.k);
                DispatchTask task = new DispatchTask(attachment, 0);
                this.listener.a(task);
            }
            return true;
        }
        if (i == 3) {
            Snapshot snapshot = (Snapshot) L1.j_2.a(parcel, Snapshot.CREATOR);
            L1.j_2.b(parcel);
            synchronized (this) {
                this.pendingEndpoints.remove(snapshot.k);
                Status status = L1.o_2.A(snapshot.l);
                // A status.k of zero or below moves the endpoint into pendingRemovals, so the next
                // flush reports it disconnected.
                if ((status.k <= 0 ? 1 : 0) != 0) {
                    this.pendingRemovals.add(snapshot.k);
                }
                EventTask task = new EventTask(snapshot, 0, status);
                this.listener.a(task);
            }
            return true;
        }
        if (i == 4) {
            Notice notice = (Notice) L1.j_2.a(parcel, Notice.CREATOR);
            L1.j_2.b(parcel);
            synchronized (this) {
                // A disconnect notice stops tracking, so the flush will not report the endpoint a
                // second time.
                this.pendingRemovals.remove(notice.k);
                DispatchTask task = new DispatchTask(notice, 1);
                this.listener.a(task);
            }
            return true;
        }
        // Unknown codes return false. Code 5 is dispatched without locking or tracking.
        if (i != 5) {
            return false;
        }
        Envelope envelope = (Envelope) L1.j_2.a(parcel, Envelope.CREATOR);
        L1.j_2.b(parcel);
        DispatchTask task = new DispatchTask(envelope, 2);
        this.listener.a(task);
        return true;
    }
}
