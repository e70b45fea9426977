/* Stand-in for Nearby's flushable-listener interface: a() reports endpoints still tracked. */
package L1;

public interface v_2 {
    void a();
}
