/*
 * Stand-in for Play Services' ListenerHolder.ListenerKey: the same listener object under the
 * same listener type.
 */
package A1;

public final class g_2 {
    private final Object listener;
    private final String type;

    public g_2(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof g_2)) return false;
        g_2 other = (g_2) o;
        return listener == other.listener && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
