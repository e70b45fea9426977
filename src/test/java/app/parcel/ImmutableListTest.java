/*
 * Checks SubList, the view returned by ImmutableList.subList, on an array-backed list of five
 * letters. It covers element access and its bounds, equality and hash against an ordinary list,
 * and that a full-range subList returns the base list itself. It also checks that nested sublists
 * point at the base list rather than at the intermediate view, that iteration works in both
 * directions, and that every mutating call throws.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import org.junit.Test;

public class ImmutableListTest {
    /** A list over a whole array, as the shaded library's regular list is. */
    private static final class ArrayBacked extends ImmutableList {
        private final Object[] array;

        ArrayBacked(Object... array) {
            this.array = array;
        }

        @Override
        public Object get(int i) {
            return this.array[i];
        }

        @Override
        public int size() {
            return this.array.length;
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        @Override
        public int getEndIndex() {
            return this.array.length;
        }

        @Override
        public boolean isPartialView() {
            return false;
        }

        @Override
        public Object[] getBackingArray() {
            return this.array;
        }
    }

    @Test
    public void subListIsAViewWhoseSubListsAndIteratorsStayOnTheBaseList() {
        ImmutableList base = new ArrayBacked("a", "b", "c", "d", "e");
        // Indices 1 to 4, end exclusive, select b, c and d, so the view has size 3.
        SubList sub = (SubList) base.subList(1, 4);
        assertEquals(Arrays.asList("b", "c", "d"), sub);
        assertEquals(Arrays.asList("b", "c", "d").hashCode(), sub.hashCode());
        assertEquals("d", sub.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(3));
        assertSame(base, base.subList(0, 5));
        // Offsets add up: index 1 within sub is index 2 of base, so nested holds c and d and its
        // parent is base itself.
        SubList nested = (SubList) sub.subList(1, 3);
        assertSame(base, nested.parent);
        assertEquals(Arrays.asList("c", "d"), nested);
        // End 4 is past the view's size of 3, so this is out of range even though base has five
        // elements.
        assertThrows(IndexOutOfBoundsException.class, () -> sub.subList(2, 4));
        assertArrayEquals(new Object[] {"c", "d"}, nested.toArray());
        assertEquals(2, sub.lastIndexOf("d"));
        assertFalse(sub.contains("a"));

        // Starting at index 1, next returns c and moves to 2; previous then returns c again, then
        // b, which reaches the start of the view.
        ListIterator it = sub.listIterator(1);
        assertEquals("c", it.next());
        assertEquals("c", it.previous());
        assertEquals("b", it.previous());
        assertEquals(-1, it.previousIndex());
        assertThrows(NoSuchElementException.class, it::previous);
        // The size in the message is the view's 3, not base's 5.
        IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class, () -> sub.listIterator(4));
        assertEquals("index (4) must not be greater than size (3)", e.getMessage());

        assertThrows(UnsupportedOperationException.class, () -> sub.add("x"));
        assertThrows(UnsupportedOperationException.class, () -> sub.set(0, "x"));
        assertThrows(UnsupportedOperationException.class, () -> sub.remove(0));
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
