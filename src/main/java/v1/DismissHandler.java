/*
 * Reacts to a dialog's dismissal by mode. Mode 0 clears the activity's onReadyCallback so a closed
 * conversation is no longer redrawn. Any other mode stops a VideoView's playback.
 */
package v1;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.VideoView;

import app.zls.votemesh.ui.MainActivity;

/** Dismiss 时清除会话刷新回调，或停止视频播放。 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int mode;
    public final KeyEvent.Callback target;

    /**
     * The target's type must match the mode, since onDismiss casts it to MainActivity for mode 0
     * and to VideoView otherwise.
     */
    public DismissHandler(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                ((MainActivity) callback).onReadyCallback = null;
                return;
            default:
                int zeroValue = MainActivity.ZERO_VALUE;
                ((VideoView) callback).stopPlayback();
                return;
        }
    }
}
