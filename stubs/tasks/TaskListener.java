/* Stand-in for Play Services' OnSuccessListener (com.google.android.gms.tasks). */
package tasks;

public interface TaskListener {
    void onSuccess(Object result);
}
