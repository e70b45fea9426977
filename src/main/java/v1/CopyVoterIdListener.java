/*
 * Copies the stored voter ID into the system clipboard as plain text when a dialog button is
 * pressed.
 */
package v1;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import app.zls.votemesh.ui.MainActivity;

/** 复制选民 ID：把 voter id 放入剪贴板。 */
public final class CopyVoterIdListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String voterId;

    public CopyVoterIdListener(MainActivity activity, String voterId) {
        this.activity = activity;
        this.voterId = voterId;
    }

    /**
     * The which argument is ignored, so whichever button this listener is attached to performs the
     * same copy.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int zeroValue = MainActivity.ZERO_VALUE;
        ((ClipboardManager) this.activity.getSystemService(ClipboardManager.class)).setPrimaryClip(ClipData.newPlainText("VoteMesh voter ID", this.voterId));
    }
}
