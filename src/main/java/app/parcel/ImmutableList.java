/*
 * Gives a random-access, read-only List built only on size and get, which subclasses supply.
 * Search, copying, iteration, sub-ranges, equality and hashing all index through get. The four
 * index-based mutators here are final and always throw, so a subclass cannot make the list
 * writable through them.
 */
package app.parcel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * A read-only list: reads go through get, every mutator throws UnsupportedOperationException, and
 * equals and hashCode follow the List contract.
 */
public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    @Override
    public int copyIntoArray(Object[] dst) {
        // dst must have at least size() slots; the return value is how many were filled.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }

    @Override
    public Iterator iterator() {
        return listIterator();
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(int i) {
        return new ImmutableListIterator(this, i);
    }

    /**
     * The whole range gives this list; any other range a view of it.
     */
    @Override
    public ImmutableList subList(int from, int to) {
        // Throws for from < 0, to > size() or from > to, before any view is made.
        Objects.checkFromToIndex(from, to, size());
        // Example: on a list of 5, subList(0, 5) returns this list itself, while subList(1, 3)
        // gives a view starting at 1 with length 2.
        if (to - from == size()) {
            return this;
        }
        return new SubList(this, from, to - from);
    }

    @Override
    public boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public int indexOf(Object obj) {
        int size = size();
        for (int i = 0; i < size; i++) {
            if (Objects.equals(obj, get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object obj) {
        // Walks backwards, so the first match found is the last index.
        for (int i = size() - 1; i >= 0; i--) {
            if (Objects.equals(obj, get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List other = (List) obj;
        int size = size();
        if (other.size() != size) {
            return false;
        }
        // The other list is walked with its iterator rather than get, so a linked list is read in
        // a single pass.
        Iterator it = other.iterator();
        for (int i = 0; i < size; i++) {
            if (!Objects.equals(get(i), it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        int size = size();
        for (int i = 0; i < size; i++) {
            // This is the List.hashCode formula, so equal lists of other kinds hash alike; a null
            // element adds 0.
            hash = 31 * hash + Objects.hashCode(get(i));
        }
        return hash;
    }
}
