package app.parcel;

import android.util.Log;

import app.zls.votemesh.mesh.MeshService;

import com.google.android.gms.common.api.Status;

public final class EventTask extends H1.a_2 {
    public final int kind;
    /**
     * Holds the second constructor argument; its type depends on kind.
     */
    public final Object status;
    public final Object first;

    public EventTask(Object obj, int kind, Object obj2) {
        super();
        this.kind = kind;
        this.first = obj;
        this.status = obj2;
    }

    @Override
    public final void E(Object obj) {
        // Kind 0 reports a result with status. Kind 1 delivers payload bytes. Any other kind
        // expects first to be an endpoint id String and only null-checks it.
        switch (this.kind) {
            case 0:
                L1.D_2 snapshot = (L1.D_2) this.first;
                ((O1.c_2) obj).c(snapshot.k, new A1.r_2(10, (Status) this.status));
                return;
            case 1:
                L1.I_2 subscription = (L1.I_2) this.first;
                callbacks.Receiver receiver = (callbacks.Receiver) obj;
                String str = subscription.k;
                receiver.getClass();
                p3.h.e(str, "endpointId");
                byte[] bArr = ((O1.g_2) this.status).c;
                // Null bytes are skipped. A handler exception is logged and the payload is
                // dropped, so the exception never reaches the caller.
                if (bArr != null) {
                    try {
                        MeshService.handleIncoming(receiver.service, str, bArr);
                        return;
                    } catch (Exception e) {
                        Log.w("MeshService", "bad payload from " + str + " dropped", e);
                        return;
                    }
                }
                return;
            default:
                long j = ((O1.h) this.status).k;
                callbacks.Receiver receiver2 = (callbacks.Receiver) obj;
                String str2 = (String) this.first;
                receiver2.getClass();
                p3.h.e(str2, "endpointId");
                return;
        }
    }
}
