/* Stand-in for Play Services' TaskApiCall and its Builder: a remote call; the builder also takes its method key. */
package com.google.android.gms.common.api.internal;

public final class TaskApiCall {
    public final RemoteCall action;

    private TaskApiCall(RemoteCall action) {
        this.action = action;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public RemoteCall action;
        public int methodKey;

        public TaskApiCall build() {
            return new TaskApiCall(action);
        }
    }
}
