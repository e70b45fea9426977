/*
 * Stand-in for Play Services' ListenerHolder (com.google.android.gms.common.api.internal): holds
 * an app listener, its key, and the executor its notifications run on; once cleared, notifiers
 * are told that the listener is gone.
 */
package com.google.android.gms.common.api.internal;

import java.util.concurrent.Executor;

public final class ListenerHolder {
    private final Executor executor;
    private volatile Object listener;
    public final ListenerKey listenerKey;

    public ListenerHolder(Object listener, Executor executor, String type) {
        this.listener = listener;
        this.executor = executor;
        this.listenerKey = new ListenerKey(listener, type);
    }

    /** Posts the notifier to the listener. */
    public void notifyListener(Notifier notifier) {
        executor.execute(() -> {
            Object current = listener;
            if (current == null) {
                notifier.onNotifyListenerFailed();
            } else {
                notifier.notifyListener(current);
            }
        });
    }

    public void clear() {
        listener = null;
    }

    /** The same listener object under the same listener type. */
    public static final class ListenerKey {
        private final Object listener;
        private final String type;

        public ListenerKey(Object listener, String type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ListenerKey)) return false;
            ListenerKey other = (ListenerKey) o;
            return listener == other.listener && type.equals(other.type);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + type.hashCode();
        }
    }

    /** What to do with a held listener. */
    public abstract static class Notifier {
        public abstract void notifyListener(Object listener);

        public void onNotifyListenerFailed() {
        }
    }
}
