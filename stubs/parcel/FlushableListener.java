/* Stand-in for Nearby's flushable-listener interface: flush() reports endpoints still tracked. */
package parcel;

public interface FlushableListener {
    void flush();
}
