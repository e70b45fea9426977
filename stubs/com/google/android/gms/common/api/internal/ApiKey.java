/* Stand-in for Play Services' ApiKey: clients of the same API share one registry. */
package com.google.android.gms.common.api.internal;

import nearby.ConnectionClient;

public final class ApiKey {
    private final ConnectionClient client;

    public ApiKey(ConnectionClient client) {
        this.client = client;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApiKey && ((ApiKey) o).client.api == client.api;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(client.api);
    }
}
