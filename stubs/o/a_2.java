/* Stand-in for androidx.collection's ArraySet iterator. */
package o;

import java.util.Collection;
import java.util.Iterator;

public final class a_2 implements Iterator {
    private final Iterator iterator;

    public a_2(Collection collection) {
        this.iterator = collection.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
