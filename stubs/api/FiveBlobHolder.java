/*
 * Stand-in for Play Services' main-thread executor (TaskExecutors.MAIN_THREAD's handler
 * executor): runs each command on the main looper.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class FiveBlobHolder implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
