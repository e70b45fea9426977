package v1;

import android.widget.Button;

import app.zls.votemesh.ui.MainActivity;

/**
 * Refreshes the officials button for the activity when invoked; the contact dialog invokes it
 * after saving a selection.
 */
public final class ButtonUpdateTask implements o3.a_2 {
    public final MainActivity activity;
    public final Button button;

    public ButtonUpdateTask(MainActivity mainActivity, Button button) {
        this.activity = mainActivity;
        this.button = button;
    }

    @Override
    public final Object a() {
        MainActivity.updateOfficialsButton(this.activity, this.button);
        return c3.h.a;
    }
}
