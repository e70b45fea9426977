package app.parcel;

public final class DispatchTask extends H1.a_2 {
    public final int kind;
    public final C1.a_2 payload;

    /**
     * The payload's class must match kind, or E throws ClassCastException.
     */
    public DispatchTask(C1.a_2 payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void E(Object obj) {
        // Kinds 0–2 forward to O1.c_2 methods. Kinds 3 and 5 and the default only null-check; kind
        // 4 forwards a found endpoint.
        switch (this.kind) {
            case 0:
                L1.C_2 attachment = (L1.C_2) this.payload;
                ((O1.c_2) obj).b(attachment.k, new O1.b_2(attachment.n));
                return;
            case 1:
                ((O1.c_2) obj).d(((L1.E) this.payload).k);
                return;
            case 2:
                ((O1.c_2) obj).a(((L1.A_2) this.payload).k, new n2.e_2(0));
                return;
            case 3:
                callbacks.Consumer sessionConsumer = (callbacks.Consumer) obj;
                L1.F_2 session = (L1.F_2) this.payload;
                session.getClass();
                return;
            case 4:
                // When n is set and k is null or the sentinel name, the entry is reported under
                // the sentinel name instead of k.
                L1.G_2 bluetoothEntry = (L1.G_2) this.payload;
                callbacks.Consumer consumer = (callbacks.Consumer) obj;
                if (bluetoothEntry.n != null) {
                    String str = bluetoothEntry.k;
                    if (str == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(str)) {
                        "__UNRECOGNIZED_BLUETOOTH_DEVICE__".getBytes();
                        consumer.accept("__UNRECOGNIZED_BLUETOOTH_DEVICE__", new y1.g_2());
                        return;
                    }
                }
                consumer.accept(bluetoothEntry.k, new y1.g_2());
                return;
            case 5:
                String str2 = ((L1.H_2) this.payload).k;
                callbacks.Consumer consumer2 = (callbacks.Consumer) obj;
                consumer2.getClass();
                p3.h.e(str2, "endpointId");
                return;
            default:
                L1.J_2 request = (L1.J_2) this.payload;
                callbacks.Receiver receiver = (callbacks.Receiver) obj;
                String str3 = request.k;
                O1.h update = request.l;
                receiver.getClass();
                p3.h.e(str3, "endpointId");
                p3.h.e(update, "update");
                return;
        }
    }
}
