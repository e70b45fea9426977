/*
 * Receives the outcome of a video export. On success the output file is read whole and sent
 * through the activity as video/mp4 with its duration; on failure the error text goes to the
 * status view. In both cases the temporary output file is deleted afterwards.
 */
package v1;

import androidx.media3.transformer.Composition;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;

import app.zls.votemesh.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;

public final class VideoOutputTarget implements androidx.media3.transformer.Transformer.Listener {
    public final MainActivity activity;
    public final File file;

    public VideoOutputTarget(MainActivity mainActivity, File file) {
        this.activity = mainActivity;
        this.file = file;
    }

    /** The compressed video goes to the pending contact or the board (the Repository fast-starts it). */
    @Override
    public final void onCompleted(Composition composition, ExportResult exportResult) {
        try {
            // A duration of zero or less is sent as 0, and positive values are narrowed from long
            // to int.
            activity.sendMedia(Files.readAllBytes(file.toPath()), "video/mp4",
                    exportResult.durationMs > 0 ? (int) exportResult.durationMs : 0);
        } catch (Exception e) {
            activity.statusView.setText("Video send failed: " + e.getMessage());
        } finally {
            // Runs even when reading or sending throws, so the cache file never outlives this
            // callback.
            file.delete();
        }
    }

    @Override
    public final void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        activity.statusView.setText("Video compression failed: " + exportException.getMessage());
        file.delete();
    }
}
