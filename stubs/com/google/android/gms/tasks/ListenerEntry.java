/*
 * Stand-in for Play Services' task listener entries (the OnSuccess/OnComplete/OnFailure
 * completion listeners of com.google.android.gms.tasks): one listener and the executor it runs on.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class ListenerEntry {
    private final Executor executor;
    private final Object listener;

    public ListenerEntry(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Posts the listener's call for the completed task: success, failure or completion. */
    public void run(Task task) {
        executor.execute(() -> {
            if (listener instanceof OnCompleteListener) {
                ((OnCompleteListener) listener).onComplete(task);
            } else if (task.isSuccessful()) {
                if (listener instanceof OnSuccessListener) ((OnSuccessListener) listener).onSuccess(task.getResult());
            } else if (listener instanceof OnFailureListener) {
                ((OnFailureListener) listener).onFailure(task.getException());
            }
        });
    }
}
