/* Stand-in for androidx.media3.common.Player (media3): the playback states and the calls the app makes. */
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void prepare();

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    void release();
}
