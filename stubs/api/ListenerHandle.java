/*
 * Stand-in for Play Services' ListenerHolder (com.google.android.gms.common.api.internal): holds
 * an app listener, its key, and the executor its notifications run on; once cleared, notifiers
 * are told that the listener is gone.
 */
package api;

import java.util.concurrent.Executor;

public final class ListenerHandle {
    private final Executor executor;
    private volatile Object listener;
    /** The listener's key (ListenerKey). */
    public final A1.g_2 c;

    public ListenerHandle(Object listener, Executor executor, String type) {
        this.listener = listener;
        this.executor = executor;
        this.c = new A1.g_2(listener, type);
    }

    /** Posts the notifier to the listener (notifyListener). */
    public void a(H1.a_2 notifier) {
        executor.execute(() -> {
            Object current = listener;
            if (current == null) {
                notifier.onNotifyListenerFailed();
            } else {
                notifier.E(current);
            }
        });
    }

    public void clear() {
        listener = null;
    }
}
