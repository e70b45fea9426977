package app.parcel;

import com.google.android.gms.nearby.connection.ConnectionResolution;
import kotlin.jvm.internal.Intrinsics;
import transfer.LifecycleCallback;

public final class EndpointTask extends H1.a_2 {
    public final String endpointId;
    public final int kind;

    public EndpointTask(String str, int kind) {
        super();
        this.kind = kind;
        this.endpointId = str;
    }

    @Override
    public final void E(Object obj) {
        // Kind 0 reports a result using the status from L1.o_2.A(13). Kind 1 reports the endpoint
        // as disconnected. Other kinds only null-check the id.
        switch (this.kind) {
            case 0:
                String str = this.endpointId;
                ((LifecycleCallback) obj).onConnectionResult(str, new ConnectionResolution(L1.o_2.A(13)));
                return;
            case 1:
                ((LifecycleCallback) obj).onDisconnected(this.endpointId);
                return;
            default:
                String str2 = this.endpointId;
                ((callbacks.Consumer) obj).getClass();
                Intrinsics.checkNotNullParameter(str2, "endpointId");
                return;
        }
    }
}
