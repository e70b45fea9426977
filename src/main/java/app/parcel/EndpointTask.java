/*
 * A notifier built by ConnectionLifecycleStub.flush that carries only an endpoint id and a kind.
 * It calls the listener's ConnectionLifecycleCallback when ListenerHolder delivers it, and needs
 * no parcel payload because flush only has the ids left in its sets.
 */
package app.parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import kotlin.jvm.internal.Intrinsics;

public final class EndpointTask extends ListenerHolder.Notifier {
    /**
     * Kinds 0 and 1 pass the id to the callback as it is, even when it is null.
     */
    public final String endpointId;
    public final int kind;

    public EndpointTask(String str, int kind) {
        super();
        this.kind = kind;
        this.endpointId = str;
    }

    @Override
    public final void notifyListener(Object obj) {
        // Kind 0 reports a result with status code 13. Kind 1 reports the endpoint
        // as disconnected. Other kinds only null-check the id.
        switch (this.kind) {
            case 0:
                String str = this.endpointId;
                ((ConnectionLifecycleCallback) obj).onConnectionResult(str, new ConnectionResolution(new Status(13)));
                return;
            case 1:
                ((ConnectionLifecycleCallback) obj).onDisconnected(this.endpointId);
                return;
            default:
                String str2 = this.endpointId;
                ((EndpointDiscoveryCallback) obj).getClass();
                Intrinsics.checkNotNullParameter(str2, "endpointId");
                return;
        }
    }
}
