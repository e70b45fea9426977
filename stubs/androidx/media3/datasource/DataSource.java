/* Stand-in for androidx.media3.datasource.DataSource (media3): a readable source of media bytes. */
package androidx.media3.datasource;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
