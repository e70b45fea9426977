package app.parcel;

import app.parcel2.Header;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import kotlin.jvm.internal.Intrinsics;
import transfer.LifecycleCallback;

public final class DispatchTask extends H1.a_2 {
    public final int kind;
    public final AbstractSafeParcelable payload;

    /**
     * The payload's class must match kind, or E throws ClassCastException.
     */
    public DispatchTask(AbstractSafeParcelable payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void E(Object obj) {
        // Kinds 0–2 forward to LifecycleCallback methods. Kinds 3 and 5 and the default only null-check; kind
        // 4 forwards a found endpoint.
        switch (this.kind) {
            case 0:
                Attachment attachment = (Attachment) this.payload;
                ((LifecycleCallback) obj).onConnectionInitiated(attachment.k, new ConnectionInfo(attachment.n));
                return;
            case 1:
                ((LifecycleCallback) obj).onDisconnected(((Notice) this.payload).k);
                return;
            case 2:
                ((LifecycleCallback) obj).onBandwidthChanged(((Envelope) this.payload).k, new BandwidthInfo(0));
                return;
            case 3:
                callbacks.Consumer sessionConsumer = (callbacks.Consumer) obj;
                Session session = (Session) this.payload;
                session.getClass();
                return;
            case 4:
                // When n is set and k is null or the sentinel name, the entry is reported under
                // the sentinel name instead of k.
                BluetoothEntry bluetoothEntry = (BluetoothEntry) this.payload;
                callbacks.Consumer consumer = (callbacks.Consumer) obj;
                if (bluetoothEntry.n != null) {
                    String str = bluetoothEntry.k;
                    if (str == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(str)) {
                        "__UNRECOGNIZED_BLUETOOTH_DEVICE__".getBytes();
                        consumer.accept("__UNRECOGNIZED_BLUETOOTH_DEVICE__", new DiscoveredEndpointInfo());
                        return;
                    }
                }
                consumer.accept(bluetoothEntry.k, new DiscoveredEndpointInfo());
                return;
            case 5:
                String str2 = ((Note) this.payload).k;
                callbacks.Consumer consumer2 = (callbacks.Consumer) obj;
                consumer2.getClass();
                Intrinsics.checkNotNullParameter(str2, "endpointId");
                return;
            default:
                Request request = (Request) this.payload;
                callbacks.Receiver receiver = (callbacks.Receiver) obj;
                String str3 = request.k;
                Header update = request.l;
                receiver.getClass();
                Intrinsics.checkNotNullParameter(str3, "endpointId");
                Intrinsics.checkNotNullParameter(update, "update");
                return;
        }
    }
}
