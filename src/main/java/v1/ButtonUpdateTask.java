/*
 * Wraps a MainActivity and a Button as a no-argument Kotlin function, so code that expects a
 * Kotlin lambda can run MainActivity.updateOfficialsButton on that pair and get Unit back.
 */
package v1;

import android.widget.Button;

import app.zls.votemesh.ui.MainActivity;

public final class ButtonUpdateTask implements kotlin.jvm.functions.Function0<Object> {
    public final MainActivity activity;
    public final Button button;

    public ButtonUpdateTask(MainActivity mainActivity, Button button) {
        this.activity = mainActivity;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        MainActivity.updateOfficialsButton(this.activity, this.button);
        return kotlin.Unit.INSTANCE;
    }
}
