/*
 * Round-trips parcels through two creators under Robolectric. A Credentials record is written by
 * its own writeToParcel and read back by its CREATOR. A media item is laid out by hand as a flags
 * int followed by a framework MediaDescription, then read by TypedParcelCreator. The first test
 * also reads a bare object header with no fields to see which defaults come back. The second test
 * checks that the media URI carried in the extras is lifted out of them, and that the extras turn
 * null when the null-bundle marker is present.
 */
package app.parcel2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import app.parcel.ParcelWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.google.android.gms.nearby.connection.Strategy;

@RunWith(RobolectricTestRunner.class)
public class TypedParcelCreatorTest {
    /**
     * Key under which the description's extras carry the media URI; after reading, the value shows
     * up in getMediaUri() and the key is gone from the extras.
     */
    private static final String MEDIA_URI = "android.support.v4.media.description.MEDIA_URI";
    /**
     * Marker key; when it sits beside the URI, getExtras() comes back null instead of the leftover
     * bundle, as the first case of the second test shows.
     */
    private static final String NULL_BUNDLE_FLAG = "android.support.v4.media.description.NULL_BUNDLE_FLAG";

    @Test
    public void taggedRecordReadsItsFieldsItsNestedStrategyAndItsDefaults() {
        Credentials options = new Credentials();
        options.enabled = true;
        options.flagB = true;
        options.blob = new byte[] {1, 2};
        options.countB = 7;
        options.extraIds = new int[] {9, 11};
        // Nested Strategy value; after the round trip it is checked by its fields (connectivity 1,
        // topology 3) rather than by identity.
        options.pair = Strategy.CLUSTER;
        options.span = 5_000L;
        options.flagM = true;
        Parcel p = Parcel.obtain();
        options.writeToParcel(p, 0);
        // Rewind before reading: writeToParcel leaves the position at the end, and the creator
        // reads from the current position.
        p.setDataPosition(0);
        Credentials back = (Credentials) Credentials.CREATOR.createFromParcel(p);
        assertTrue(back.enabled && back.flagB && back.flagM);
        assertFalse(back.flagA || back.flagI || back.flagL);
        assertArrayEquals(new byte[] {1, 2}, back.blob);
        assertEquals(7, back.countB);
        assertArrayEquals(new int[] {9, 11}, back.extraIds);
        assertNull(back.ids);
        assertEquals(5_000L, back.span);
        assertEquals(1, back.pair.connectivity);
        assertEquals(3, back.pair.topology);

        // An empty object: flags the writer left out read as their defaults, most of them true.
        p = Parcel.obtain();
        // Writes only a header and closes it at once, so the object holds no fields;
        // beginObjectHeader's result is handed straight to finishObjectHeader, so the two calls
        // are paired in this order.
        ParcelWriter.finishObjectHeader(p, ParcelWriter.beginObjectHeader(p));
        p.setDataPosition(0);
        back = (Credentials) Credentials.CREATOR.createFromParcel(p);
        assertFalse(back.enabled || back.flagH || back.flagK);
        assertTrue(back.flagA && back.flagG && back.flagI && back.flagJ && back.flagL && back.flagM);
        // A nested Strategy the writer left out reads as null, not as a default instance.
        assertNull(back.pair);
    }

    @Test
    public void mediaItemReadsFlagsThenADescriptionWhoseExtrasGiveUpTheMediaUri() {
        Uri uri = Uri.parse("content://media/7");
        Bundle onlyUri = new Bundle();
        onlyUri.putParcelable(MEDIA_URI, uri);
        onlyUri.putLong(NULL_BUNDLE_FLAG, 1L);
        // Flags 2 with a description whose extras hold only the URI and the null-bundle marker.
        MediaBrowserCompat$MediaItem item = read(2, description("7", onlyUri));
        assertEquals(2, item.getFlags());
        MediaDescriptionCompat d = item.getDescription();
        assertEquals("7", d.getMediaId());
        assertEquals("Title", d.getTitle().toString());
        assertEquals(uri, d.getMediaUri());
        assertNull(d.getExtras());
        assertTrue(d.s instanceof MediaDescription);

        Bundle more = new Bundle();
        more.putParcelable(MEDIA_URI, uri);
        more.putString("k", "v");
        d = read(0, description("8", more)).getDescription();
        assertEquals(uri, d.getMediaUri());
        assertEquals("v", d.getExtras().getString("k"));
        // Size 1: the URI key was taken out of the extras, leaving only k, and without the marker
        // the bundle itself survives.
        assertEquals(1, d.getExtras().size());
    }

    private static MediaDescription description(String id, Bundle extras) {
        return new MediaDescription.Builder().setMediaId(id).setTitle("Title").setExtras(extras).build();
    }

    /**
     * Lays out a flags int followed by the framework description's own parcel form, rewinds, and
     * reads it back with TypedParcelCreator. The final assertion requires the creator to consume
     * exactly the bytes written, so a reader that stops short or runs over fails here.
     */
    private static MediaBrowserCompat$MediaItem read(int flags, MediaDescription description) {
        Parcel p = Parcel.obtain();
        p.writeInt(flags);
        description.writeToParcel(p, 0);
        p.setDataPosition(0);
        MediaBrowserCompat$MediaItem item =
                (MediaBrowserCompat$MediaItem) new TypedParcelCreator(26).createFromParcel(p);
        assertEquals(p.dataSize(), p.dataPosition());
        return item;
    }
}
