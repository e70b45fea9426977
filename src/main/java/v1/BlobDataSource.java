package v1;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import app.zls.votemesh.core.Repository;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A data source that reads bytes out of a blob: from the complete file if we have it, or from the
 *  still-growing partial file while it is being downloaded, waiting for more bytes to arrive. */
public final class BlobDataSource extends BaseDataSource {
    /**
     * Hex hash of the blob to read; fixed per instance, while each open() may point at a different
     * position.
     */
    public final String blobHashHex;
    public Uri uri;
    public RandomAccessFile file;
    public long position;
    public long bytesLeft = -1;

    public BlobDataSource(String hashHex) {
        super(true);
        this.blobHashHex = hashHex;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        this.uri = dataSpec.uri;
        File f = Repository.INSTANCE.readableBlobFile(blobHashHex);
        if (f == null) throw new IOException("blob unavailable: " + blobHashHex);
        file = new RandomAccessFile(f, "r");
        position = dataSpec.position;
        // While the download runs, the file on disk is still growing, so the expected size comes
        // from the download total instead of the file length.
        long total = Repository.INSTANCE.isDownloading(blobHashHex)
                ? Repository.INSTANCE.downloadTotal(blobHashHex)
                : f.length();
        // An open-ended request (length -1) runs to the end. A start past the end gives 0, never a
        // negative count: total 1000 and position 400 give 600.
        long size = dataSpec.length == -1 ? Math.max(0, total - position) : dataSpec.length;
        bytesLeft = size;
        transferStarted(dataSpec);
        return bytesLeft;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) return 0;
        if (bytesLeft == 0) return -1;

        long available = 0;
        int waited = 0;
        long bytesOnDisk;
        // Wait up to 30 s for the download to reach the read position.
        while (true) {
            boolean complete = Repository.INSTANCE.hasBlob(blobHashHex);
            // Until the blob is complete, only the received count marks how far the file may be
            // read.
            bytesOnDisk = complete ? (file != null ? file.length() : 0) : Repository.INSTANCE.downloadReceived(blobHashHex);
            if (position < bytesOnDisk) {
                available = bytesOnDisk - position;
                break;
            }
            // A complete blob with position at or past its end means end of stream. Otherwise
            // polling stops after 300 sleeps of 100 ms.
            if (complete || waited >= 30000) break;
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new java.io.InterruptedIOException(); }
            waited += 100;
        }
        if (available <= 0) return -1;

        // Never reads past the caller's buffer, the bytes already on disk or the length the open
        // call promised.
        int toRead = (int) Math.min(readLength, Math.min(available, bytesLeft));
        RandomAccessFile raf = file;
        if (raf == null) return -1;
        raf.seek(position);
        int bytesRead = raf.read(buffer, offset, toRead);
        if (bytesRead <= 0) return -1;
        position += bytesRead;
        if (bytesLeft != -1) bytesLeft -= bytesRead;
        bytesTransferred(bytesRead);
        return bytesRead;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final void close() {
        try {
            RandomAccessFile raf = file;
            if (raf != null) raf.close();
        } catch (Exception ignored) {}
        file = null;
        // uri is set only by open, so transferEnded() runs at most once per open even if close is called
        // twice.
        if (uri != null) {
            uri = null;
            transferEnded();
        }
    }
}
