/*
 * Carries one decoded parcel and a kind number. When ListenerHolder delivers it, it casts the
 * listener to the callback type that kind expects and calls it. ConnectionLifecycleStub builds
 * kinds 0 to 2 for a ConnectionLifecycleCallback, and DiscoveryListenerStub builds kinds 3 to 5
 * for an EndpointDiscoveryCallback. Any other kind expects a Request payload and a
 * PayloadCallback, and a payload that does not match its kind fails with ClassCastException.
 */
package app.parcel;

import app.parcel2.Header;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchTask extends ListenerHolder.Notifier {
    /**
     * Picks the branch in notifyListener, and with it the payload class and listener type that
     * must be supplied.
     */
    public final int kind;
    public final AbstractSafeParcelable payload;

    public DispatchTask(AbstractSafeParcelable payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void notifyListener(Object obj) {
        // Kinds 0–2 forward to ConnectionLifecycleCallback methods. Kinds 3 and 5 and the default only null-check; kind
        // 4 forwards a found endpoint.
        switch (this.kind) {
            case 0:
                Attachment attachment = (Attachment) this.payload;
                ((ConnectionLifecycleCallback) obj).onConnectionInitiated(attachment.k, new ConnectionInfo(attachment.n));
                return;
            case 1:
                ((ConnectionLifecycleCallback) obj).onDisconnected(((Notice) this.payload).k);
                return;
            case 2:
                ((ConnectionLifecycleCallback) obj).onBandwidthChanged(((Envelope) this.payload).k, new BandwidthInfo(0));
                return;
            case 3:
                EndpointDiscoveryCallback sessionConsumer = (EndpointDiscoveryCallback) obj;
                Session session = (Session) this.payload;
                session.getClass();
                return;
            case 4:
                BluetoothEntry bluetoothEntry = (BluetoothEntry) this.payload;
                EndpointDiscoveryCallback consumer = (EndpointDiscoveryCallback) obj;
                // This is the same test DiscoveryListenerStub uses. When n is set and k is null or
                // the marker, onEndpointFound receives the marker string instead of k.
                if (bluetoothEntry.n != null) {
                    String str = bluetoothEntry.k;
                    if (str == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(str)) {
                        "__UNRECOGNIZED_BLUETOOTH_DEVICE__".getBytes();
                        consumer.onEndpointFound("__UNRECOGNIZED_BLUETOOTH_DEVICE__", new DiscoveredEndpointInfo());
                        return;
                    }
                }
                consumer.onEndpointFound(bluetoothEntry.k, new DiscoveredEndpointInfo());
                return;
            case 5:
                String str2 = ((Note) this.payload).k;
                EndpointDiscoveryCallback consumer2 = (EndpointDiscoveryCallback) obj;
                consumer2.getClass();
                // checkNotNullParameter throws when the id is null, so a Note without k fails
                // here.
                Intrinsics.checkNotNullParameter(str2, "endpointId");
                return;
            default:
                Request request = (Request) this.payload;
                PayloadCallback receiver = (PayloadCallback) obj;
                String str3 = request.k;
                Header update = request.l;
                receiver.getClass();
                Intrinsics.checkNotNullParameter(str3, "endpointId");
                Intrinsics.checkNotNullParameter(update, "update");
                return;
        }
    }
}
