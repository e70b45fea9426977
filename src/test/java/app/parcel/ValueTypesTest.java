/*
 * Checks equality, hashing and printing of two small value types. KeyTimestampPair is equal when
 * both key and timestamp match, and a null key is allowed. PresentOptional wraps a Pair, and its
 * equality, hash and text follow that pair.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.util.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {
    @Test
    public void keyTimestampPairsAreEqualByNameAndTime() {
        KeyTimestampPair pair = new KeyTimestampPair("key", 5L);
        assertEquals(pair, new KeyTimestampPair("key", 5L));
        assertEquals(pair.hashCode(), new KeyTimestampPair("key", 5L).hashCode());
        // Two null keys with the same time are equal and hash alike, so null keys are allowed on
        // both sides.
        assertEquals(new KeyTimestampPair(null, 5L), new KeyTimestampPair(null, 5L));
        assertEquals(new KeyTimestampPair(null, 5L).hashCode(), new KeyTimestampPair(null, 5L).hashCode());
        assertNotEquals(pair, new KeyTimestampPair("key", 6L));
        assertNotEquals(pair, new KeyTimestampPair("other", 5L));
        // A non-null key never equals a null one, even with the same time.
        assertNotEquals(pair, new KeyTimestampPair(null, 5L));
        assertNotEquals(pair, null);
        assertNotEquals(pair, "key");
    }

    @Test
    public void presentOptionalComparesAndPrintsItsPair() {
        PresentOptional optional = new PresentOptional(Pair.create("a", 1));
        assertEquals(optional, new PresentOptional(Pair.create("a", 1)));
        assertNotEquals(optional, new PresentOptional(Pair.create("a", 2)));
        // The hash is the pair's hash plus a fixed offset, so equal pairs give equal hashes.
        assertEquals(Pair.create("a", 1).hashCode() + 1502476572, optional.hashCode());
        assertEquals("Optional.of(Pair{a 1})", optional.toString());
        // A null pair ends in NullPointerException by the time the optional is printed.
        assertThrows(NullPointerException.class, () -> new PresentOptional(null).toString());
    }
}
