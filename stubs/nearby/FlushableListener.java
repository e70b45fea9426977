/* Stand-in for Nearby's flushable-listener interface: flush() reports endpoints still tracked. */
package nearby;

public interface FlushableListener {
    void flush();
}
