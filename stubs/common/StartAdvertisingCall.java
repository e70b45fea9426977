/*
 * Stand-in for the Nearby client's startAdvertising remote call: advertises the name under the
 * app's service id, with the connection callback behind a lifecycle binder stub.
 */
package common;

import api.ListenerHandle;

import app.parcel.ConnectionLifecycleStub;

import calls.RemoteCall;

import parcel.ConnectionClient;
import parcel.NearbyHost;

import tasks.PendingTask;

import com.google.android.gms.nearby.connection.AdvertisingOptions;

public final class StartAdvertisingCall implements RemoteCall {
    private final String name;
    private final ListenerHandle handle;

    public StartAdvertisingCall(ConnectionClient client, String name, ListenerHandle handle, AdvertisingOptions options) {
        this.name = name;
        this.handle = handle;
    }

    @Override
    public void accept(ConnectionClient client, PendingTask task) {
        NearbyHost.INSTANCE.startAdvertising(client, name, ConnectionClient.SERVICE_ID, new ConnectionLifecycleStub(handle), task);
    }
}
