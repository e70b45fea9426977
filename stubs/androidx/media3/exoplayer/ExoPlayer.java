/*
 * Stand-in for androidx.media3.exoplayer.ExoPlayer (media3). The player built here decodes
 * nothing, but it really loads its media: prepare() opens the source's DataSource on a loader
 * thread and reads it to the end, and the playback state follows (BUFFERING, READY once bytes
 * arrive, ENDED at the end, IDLE on IOException), posted to the builder's looper.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.IOException;

public interface ExoPlayer extends Player {
    void setMediaSource(MediaSource mediaSource);

    final class Builder {
        private boolean buildCalled;

        public Builder(Context context) {
        }

        /** One player per builder, as in the library. */
        public ExoPlayer build() {
            if (buildCalled) throw new IllegalStateException();
            buildCalled = true;
            Looper looper = Looper.myLooper();
            return new LoadingPlayer(looper != null ? looper : Looper.getMainLooper());
        }
    }
}

final class LoadingPlayer implements ExoPlayer {
    private final Handler handler;
    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private Thread loader;
    private volatile boolean released;

    LoadingPlayer(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void prepare() {
        if (mediaSource == null || loader != null || released) return;
        state = STATE_BUFFERING;
        DataSource source = ((ProgressiveMediaSource) mediaSource).dataSourceFactory.createDataSource();
        Uri uri = mediaSource.getMediaItem().localConfiguration.uri;
        loader = new Thread(() -> load(source, uri), "ExoPlayer:Loader");
        loader.start();
    }

    private void load(DataSource source, Uri uri) {
        try {
            source.open(new DataSpec(uri));
            byte[] buffer = new byte[16384];
            boolean started = false;
            while (!released) {
                int read = source.read(buffer, 0, buffer.length);
                if (read == -1) {
                    post(STATE_ENDED);
                    break;
                }
                if (!started) {
                    started = true;
                    post(STATE_READY);
                }
            }
        } catch (IOException e) {
            post(STATE_IDLE);
        } finally {
            try {
                source.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void post(int newState) {
        handler.post(() -> {
            if (released) return;
            state = newState;
        });
    }

    /** Loading does not wait for play: the source is read to the end either way. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void release() {
        released = true;
        if (loader != null) loader.interrupt();
        state = STATE_IDLE;
    }
}
