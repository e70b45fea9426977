/* Stand-in for androidx.collection's ArrayMap (as Play Services shades it). */
package maps;

import java.util.HashMap;

public final class SimpleMap extends HashMap {
    public SimpleMap(int capacity) {
        super(capacity);
    }
}
