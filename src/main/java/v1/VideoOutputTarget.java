package v1;

import app.zls.votemesh.ui.MainActivity;

import java.io.File;

/**
 * Pairs the activity with the compressed video's destination file; it is added to the
 * transformer's listener set.
 */
public final class VideoOutputTarget implements androidx.media3.transformer.Transformer.Listener {
    public final MainActivity activity;
    public final File file;

    public VideoOutputTarget(MainActivity mainActivity, File file) {
        this.activity = mainActivity;
        this.file = file;
    }
}
