/*
 * Checks that ContentCache.reset keeps its token and maps while nothing has changed. After a
 * change is notified on a gservices content URI, the next reset must clear all three maps and hand
 * out a new token.
 */
package app.parcel;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentCacheTest {
    @Test
    public void aSettingsChangeClearsTheMapsAtTheNextResetUnderANewToken() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentCache cache = new ContentCache();
        cache.reset(resolver);
        Object token = cache.token;
        cache.snapshot.put("k", "v");
        cache.endpointMap.put("k", "v");
        cache.idMap.put("k", "v");
        // With no notification in between, this second reset keeps the same token and the entries
        // just put.
        cache.reset(resolver);
        assertSame(token, cache.token);
        assertTrue(cache.snapshot.containsKey("k"));

        // This change notification is what makes the following reset discard the cached entries.
        resolver.notifyChange(Uri.parse("content://com.google.android.gsf.gservices/prefix"), null);
        cache.reset(resolver);
        assertNotSame(token, cache.token);
        assertTrue(cache.snapshot.isEmpty() && cache.endpointMap.isEmpty() && cache.idMap.isEmpty());
    }
}
