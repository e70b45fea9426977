package app.callback;

import android.os.IBinder;

/**
 * A RemoteCallback behind a binder that is not a local one.
 */
public final class RemoteCallbackProxy implements RemoteCallback {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
