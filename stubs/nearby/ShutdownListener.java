/* Stand-in for the Nearby client's stop-call listeners, which do nothing on completion. */
package nearby;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class ShutdownListener implements OnSuccessListener, OnCompleteListener {
    public ShutdownListener(ConnectionClient client) {
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onComplete(Task task) {
    }
}
