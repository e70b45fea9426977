/* Stand-in for the Nearby client's stop-call listeners, which do nothing on completion. */
package parcel;

import tasks.PendingTask;
import tasks.TaskCallback;
import tasks.TaskListener;

public final class ShutdownListener implements TaskListener, TaskCallback {
    public ShutdownListener(ConnectionClient client) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onComplete(PendingTask task) {
    }
}
