package v1;

import app.zls.votemesh.ui.MainActivity;

/**
 * Refreshes the activity's UI on every emitted pair; the pair's values are not read.
 */
public final class MainActivityTickHandler implements z3.b_2 {
    public final MainActivity activity;

    public MainActivityTickHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object b(Object obj, h3.c_2 continuation) {
        c3.c_2 pair = (c3.c_2) obj;
        int ignored = MainActivity.ZERO_VALUE;
        this.activity.refreshUi();
        return c3.h.a;
    }
}
