/*
 * A read-only ListIterator over an ImmutableList that moves a cursor between elements and reads
 * each one through list.get. The size is captured once at construction and bounds hasNext, and
 * every mutator throws UnsupportedOperationException.
 */
package app.parcel;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator implements ListIterator, Iterator {
    public int cursor;
    public final ImmutableList list;
    public final int size;

    public ImmutableListIterator(ImmutableList immutableList, int i) {
        int size = immutableList.size();
        // The start index may equal size. Example: with size 3, index 3 starts at the end, while
        // index 4 throws with "must not be greater than size (3)".
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(i < 0 ? "index (" + i + ") must not be negative" : "index (" + i + ") must not be greater than size (" + size + ")");
        }
        this.size = size;
        this.cursor = i;
        this.list = immutableList;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor;
        // next reads at the cursor and then moves past it, while previous steps back first, so a
        // next followed by a previous returns the same element twice.
        this.cursor = i + 1;
        return elementAt(i);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor - 1;
        this.cursor = i;
        return elementAt(i);
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
