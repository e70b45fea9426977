/*
 * Logs why a Nearby start call failed under the MeshService tag, choosing the message by kind.
 */
package handlers;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * MeshService's failure listeners for starting Nearby: kind 21 discovery, 22 advertising.
 */
public final class StartFailureListener implements OnFailureListener {
    public final int kind;

    public StartFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Only 21 selects the discovery message; every other kind, 22 included, is logged as an
        // advertising failure.
        switch (this.kind) {
            case 21:
                Log.w("MeshService", "startDiscovery failed", e);
                return;
            default:
                Log.w("MeshService", "startAdvertising failed", e);
                return;
        }
    }
}
