/* Stand-in for Play Services' TaskExecutors (com.google.android.gms.tasks): the main-thread executor. */
package tasks;

import api.FiveBlobHolder;

public final class TaskRunners {
    public static final FiveBlobHolder DEFAULT = new FiveBlobHolder();

    private TaskRunners() {
    }
}
