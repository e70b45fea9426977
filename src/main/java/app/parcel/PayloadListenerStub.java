/*
 * Receives payload callbacks as binder transactions and forwards them to a ListenerHolder. Code 2
 * carries a Subscription; when its payload description is type 1, it is rebuilt as a Payload and
 * queued as an EventTask. Code 3 carries a Request, which is queued as a DispatchTask. Any other
 * code returns false and is left unhandled.
 */
package app.parcel;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.nearby.connection.Payload;
import nearby.BinderStub;

/**
 * A binder stub for payload events: received byte payloads (code 2) and transfer updates
 * (code 3).
 */
public final class PayloadListenerStub extends BinderStub {
    public final ListenerHolder listener;

    public PayloadListenerStub(ListenerHolder registration) {
        super("com.google.android.gms.nearby.internal.connection.IPayloadListener", 1);
        this.listener = registration;
    }

    @Override
    public final boolean dispatchTransaction(Parcel parcel, int i) {
        if (i == 2) {
            Subscription subscription = (Subscription) parcel.readTypedObject(Subscription.CREATOR);
            // Throws if bytes remain after the typed object, so extra trailing data fails here
            // instead of being silently dropped.
            parcel.enforceNoDataAvail();
            // Only BYTES payloads (type 1) are delivered; the app sends no other kind.
            if (subscription.l.type == 1) {
                Payload payload = new Payload(subscription.l.id, 1, subscription.l.bytes, null, null);
                EventTask task = new EventTask(subscription, 1, payload);
                this.listener.notifyListener(task);
            }
            return true;
        }
        if (i != 3) {
            return false;
        }
        Request request = (Request) parcel.readTypedObject(Request.CREATOR);
        parcel.enforceNoDataAvail();
        DispatchTask task = new DispatchTask(request, 6);
        this.listener.notifyListener(task);
        return true;
    }
}
