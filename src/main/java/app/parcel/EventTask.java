/*
 * A notifier holding two objects whose types depend on kind. Kind 0, used by
 * ConnectionLifecycleStub, pairs a Snapshot with its Status to report a connection result. Kind 1
 * pairs a Subscription with a Payload and hands byte payloads to MeshService.handleIncoming. The
 * default kind expects an endpoint id with a Header, and ListenerHolder supplies the registered
 * callback, which is cast to the type the kind expects.
 */
package app.parcel;

import android.util.Log;

import app.zls.votemesh.mesh.MeshService;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;

import app.parcel2.Header;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import handlers.IncomingPayloadCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import kotlin.jvm.internal.Intrinsics;

public final class EventTask extends ListenerHolder.Notifier {
    public final int kind;
    /**
     * Holds a Status for kind 0, a Payload for kind 1 and a Header otherwise.
     */
    public final Object status;
    /**
     * Holds a Snapshot for kind 0, a Subscription for kind 1 and the endpoint id string otherwise.
     */
    public final Object first;

    public EventTask(Object obj, int kind, Object obj2) {
        super();
        this.kind = kind;
        this.first = obj;
        this.status = obj2;
    }

    @Override
    public final void notifyListener(Object obj) {
        switch (this.kind) {
            case 0:
                Snapshot snapshot = (Snapshot) this.first;
                ((ConnectionLifecycleCallback) obj).onConnectionResult(snapshot.k, new ConnectionResolution((Status) this.status));
                return;
            case 1:
                Subscription subscription = (Subscription) this.first;
                PayloadCallback receiver = (PayloadCallback) obj;
                String str = subscription.k;
                receiver.getClass();
                Intrinsics.checkNotNullParameter(str, "endpointId");
                // Payloads that are not bytes give null here and are ignored.
                byte[] bArr = ((Payload) this.status).asBytes();
                if (bArr != null) {
                    // Any exception thrown here is logged with the sender id and the payload is
                    // dropped, so it does not escape notifyListener. This includes a failed cast
                    // of the receiver to IncomingPayloadCallback.
                    try {
                        MeshService.handleIncoming(((IncomingPayloadCallback) receiver).service, str, bArr);
                        return;
                    } catch (Exception e) {
                        Log.w("MeshService", "bad payload from " + str + " dropped", e);
                        return;
                    }
                }
                return;
            default:
                long j = ((Header) this.status).timestamp;
                PayloadCallback receiver2 = (PayloadCallback) obj;
                String str2 = (String) this.first;
                receiver2.getClass();
                Intrinsics.checkNotNullParameter(str2, "endpointId");
                return;
        }
    }
}
