package v1;

import android.content.DialogInterface;
import android.widget.EditText;

import app.zls.votemesh.ui.MainActivity;

import androidx.media3.exoplayer.ExoPlayer;

/** Dismiss 时清理 MainActivity 中对应的输入框或 ExoPlayer 引用。 */
public final class ClearOnDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Mode 0 comes from the EditText constructor and mode 1 from the ExoPlayer constructor.
     */
    public final int mode;
    public final MainActivity activity;
    public final Object target;

    public ClearOnDismissListener(MainActivity activity, EditText target) {
        this.mode = 0;
        this.activity = activity;
        this.target = target;
    }

    public ClearOnDismissListener(ExoPlayer target, MainActivity activity) {
        this.mode = 1;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MainActivity activity = this.activity;
        Object target = this.target;
        switch (this.mode) {
            case 0:
                // The field is cleared only if it still holds this same input, so a newer dialog's
                // input stays in place.
                if (activity.rollInput == ((EditText) target)) {
                    activity.rollInput = null;
                    return;
                }
                return;
            default:
                int zeroValue = MainActivity.ZERO_VALUE;
                ExoPlayer handle = (ExoPlayer) target;
                // release() always runs on dismiss, even when the activity already holds a different
                // handle.
                handle.release();
                if (activity.meshHandle == handle) {
                    activity.meshHandle = null;
                    return;
                }
                return;
        }
    }
}
