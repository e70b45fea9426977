/*
 * Collects a coroutine flow for MainActivity. Each emitted value is cast to a kotlin.Pair and
 * triggers refreshUi, and the handler returns Unit without suspending.
 */
package v1;

import app.zls.votemesh.ui.MainActivity;

public final class MainActivityTickHandler implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final MainActivity activity;

    public MainActivityTickHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        int ignored = MainActivity.ZERO_VALUE;
        this.activity.refreshUi();
        return kotlin.Unit.INSTANCE;
    }
}
