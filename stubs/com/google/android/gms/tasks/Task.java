/*
 * Stand-in for Play Services' Task (com.google.android.gms.tasks.Task with its
 * TaskCompletionSource side): the result of a Nearby call, completed once by the host stand-in,
 * whose queued listeners run on their executors once it is complete.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class Task {
    /** ListenerEntry items waiting for completion; flush() runs and drains them. */
    public final List listeners = Collections.synchronizedList(new ArrayList());
    private boolean complete;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        synchronized (this) {
            if (complete) return;
            complete = true;
            result = value;
        }
        flush();
    }

    public void setException(Exception e) {
        synchronized (this) {
            if (complete) return;
            complete = true;
            exception = e;
        }
        flush();
    }

    public void flush() {
        if (!isComplete()) return;
        List entries;
        synchronized (listeners) {
            entries = new ArrayList(listeners);
            listeners.clear();
        }
        for (Object entry : entries) ((ListenerEntry) entry).run(this);
    }

    public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        listeners.add(new ListenerEntry(executor, listener));
        flush();
        return this;
    }

    public Task addOnCompleteListener(Executor executor, OnCompleteListener callback) {
        listeners.add(new ListenerEntry(executor, callback));
        flush();
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Succeeds when every task succeeds (at once for none); fails with the first failure. */
    public static Task whenAll(Collection tasks) {
        Task all = new Task();
        int[] left = {tasks.size()};
        if (left[0] == 0) all.setResult(null);
        for (Object t : tasks) {
            ((Task) t).addOnCompleteListener(Runnable::run, done -> {
                if (!done.isSuccessful()) {
                    all.setException(done.getException());
                    return;
                }
                boolean last;
                synchronized (left) {
                    last = --left[0] == 0;
                }
                if (last) all.setResult(null);
            });
        }
        return all;
    }
}
