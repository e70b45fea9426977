/* Stand-in for androidx.collection's ArraySet (as Play Services shades it). */
package o;

import java.util.HashSet;

public final class e_2 extends HashSet {
    public e_2(int capacity) {
        super(capacity);
    }
}
