/*
 * Starts a VideoView once its MediaPlayer reports that it is prepared, so playback begins only
 * after the video path set on the view has loaded.
 */
package v1;

import android.media.MediaPlayer;
import android.widget.VideoView;

import app.zls.votemesh.ui.MainActivity;

public final class VideoStartOnPrepared implements MediaPlayer.OnPreparedListener {
    public final VideoView videoView;

    public VideoStartOnPrepared(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int ignored = MainActivity.ZERO_VALUE;
        this.videoView.start();
    }
}
