/* Stand-in for Play Services' OnCompleteListener (com.google.android.gms.tasks). */
package tasks;

public interface TaskCallback {
    void onComplete(PendingTask task);
}
