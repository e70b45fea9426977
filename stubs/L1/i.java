/* Stand-in for the Nearby listener stubs' IInterface marker. */
package L1;

public interface i {
}
