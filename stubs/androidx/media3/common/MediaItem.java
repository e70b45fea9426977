/* Stand-in for androidx.media3.common.MediaItem (media3): an item is its Uri. */
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) {
        this.localConfiguration = new LocalConfiguration(uri);
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    /**
     * Holds only the uri, whereas media3's LocalConfiguration also carries a mime type and more.
     */
    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }
}
