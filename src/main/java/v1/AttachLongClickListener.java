package v1;

import android.view.View;

import app.zls.votemesh.ui.MainActivity;

public final class AttachLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public AttachLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View it) {
        // Any MIME type is accepted. Returning true consumes the long press, so no ordinary click
        // follows it.
        activity.exportLauncher.launch(new String[]{"*/*"});
        return true;
    }
}
