/*
 * Base for read-only collections, where every mutator throws UnsupportedOperationException.
 * toArray and spliterator are built from size, copyIntoArray and an optional backing array. A
 * subclass that shares a larger array, such as SubList, reports its slice as the half-open range
 * from getStartIndex to getEndIndex.
 */
package app.parcel;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    /**
     * A shared zero-length array; toArray() on an empty collection returns this same instance.
     */
    public static final Object[] EMPTY_ARRAY = {};

    public abstract int copyIntoArray(Object[] objArr);

    public abstract int getEndIndex();

    public abstract int getStartIndex();

    public abstract boolean isPartialView();

    public abstract Object[] getBackingArray();

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        objArr.getClass();
        int size = size();
        int length = objArr.length;
        // When the array is too small, a backed collection copies its slice straight from the
        // backing array and skips copyIntoArray. Example: start 2 and end 5 give a new 3-element
        // array of the caller's array type.
        if (length < size) {
            Object[] backingArray = getBackingArray();
            if (backingArray != null) {
                return Arrays.copyOfRange(backingArray, getStartIndex(), getEndIndex(), objArr.getClass());
            }
            // Without a backing array, the array is cut to length 0 and regrown to size, so the
            // result keeps the caller's component type and holds only nulls until copyIntoArray
            // fills it.
            if (length != 0) {
                objArr = Arrays.copyOf(objArr, 0);
            }
            objArr = Arrays.copyOf(objArr, size);
        } else if (length > size) {
            // A larger array gets a null right after the last element, as the Collection.toArray
            // contract asks.
            objArr[size] = null;
        }
        copyIntoArray(objArr);
        return objArr;
    }

    @Override
    public final Spliterator spliterator() {
        // 1296 combines the Spliterator flags IMMUTABLE, NONNULL and ORDERED.
        return Spliterators.spliterator(this, 1296);
    }
}
