/* Stand-in for Play Services' ApiKey: clients of the same API share one registry. */
package parcel;

public final class RegistryKey {
    private final ConnectionClient client;

    public RegistryKey(ConnectionClient client) {
        this.client = client;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryKey && ((RegistryKey) o).client.api == client.api;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(client.api);
    }
}
