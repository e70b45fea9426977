/* Stand-in for androidx.media3.datasource.DataSpec (media3): which bytes of which Uri to read. */
package androidx.media3.datasource;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    /** Bytes to read, or -1 (C.LENGTH_UNSET) for "to the end". */
    public final long length;

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
