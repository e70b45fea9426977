/*
 * Stand-in for the Nearby client's startAdvertising remote call: advertises the name under the
 * app's service id, with the connection callback behind a lifecycle binder stub.
 */
package nearby;

import app.parcel.ConnectionLifecycleStub;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.tasks.Task;

public final class StartAdvertisingCall implements RemoteCall {
    private final String name;
    private final ListenerHolder handle;

    public StartAdvertisingCall(ConnectionClient client, String name, ListenerHolder handle, AdvertisingOptions options) {
        this.name = name;
        this.handle = handle;
    }

    @Override
    public void accept(ConnectionClient client, Task task) {
        NearbyHost.INSTANCE.startAdvertising(client, name, ConnectionClient.SERVICE_ID, new ConnectionLifecycleStub(handle), task);
    }
}
