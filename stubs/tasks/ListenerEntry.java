/*
 * Stand-in for Play Services' task listener entries (the OnSuccess/OnComplete/OnFailure
 * completion listeners of com.google.android.gms.tasks): one listener and the executor it runs on.
 */
package tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    private final Executor executor;
    private final Object listener;

    public ListenerEntry(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, TaskCallback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Posts the listener's call for the completed task: success, failure or completion. */
    public void run(PendingTask task) {
        executor.execute(() -> {
            if (listener instanceof TaskCallback) {
                ((TaskCallback) listener).onComplete(task);
            } else if (task.isSuccessful()) {
                if (listener instanceof TaskListener) ((TaskListener) listener).onSuccess(task.getResult());
            } else if (listener instanceof FailureListener) {
                ((FailureListener) listener).onFailure(task.getException());
            }
        });
    }
}
