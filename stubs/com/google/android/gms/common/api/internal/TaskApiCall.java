/* Stand-in for Play Services' TaskApiCall and its Builder: a remote call and its method key. */
package com.google.android.gms.common.api.internal;

public final class TaskApiCall {
    public final RemoteCall action;
    public final int methodKey;

    private TaskApiCall(RemoteCall action, int methodKey) {
        this.action = action;
        this.methodKey = methodKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public RemoteCall action;
        public int methodKey;

        public TaskApiCall build() {
            return new TaskApiCall(action, methodKey);
        }
    }
}
