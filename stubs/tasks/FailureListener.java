/* Stand-in for Play Services' OnFailureListener (com.google.android.gms.tasks). */
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
