/*
 * Handles Nearby connection events for the mesh. Every initiated connection is accepted with the
 * service's payload callback. A successful result adds the endpoint to the shared peer set and
 * sends it this phone's digest, and a disconnect removes the endpoint. The peer set is changed
 * only while holding its lock, and the size is published to the repository's peer count after the
 * lock is released.
 */
package handlers;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;

import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionResolution;

import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;

/**
 * Connection events in both directions. Every connection is accepted (there is no pairing
 * step); a connected endpoint joins the peers and gets this phone's digest, a disconnected one
 * leaves them.
 */
public final class AdvertisingCallback extends ConnectionLifecycleCallback {
    public final MeshService service;

    public AdvertisingCallback(MeshService service) {
        this.service = service;
    }

    @Override
    public final void onConnectionInitiated(String endpointId, ConnectionInfo info) {
        service.client.acceptConnection(endpointId, service.payloadCallback);
    }

    @Override
    public final void onConnectionResult(String endpointId, ConnectionResolution resolution) {
        // A failed or rejected connection leaves the peer set and the published count unchanged.
        if (!resolution.getStatus().isSuccess()) {
            return;
        }
        int count;
        synchronized (service.peers) {
            service.peers.add(endpointId);
            // The size is read inside the lock, so the published count matches this add even if
            // another callback changes the set at the same time.
            count = service.peers.size();
        }
        Repository.INSTANCE.getPeerCount().setValue(count);
        service.sendTo(MeshService.encodeDigest(service), endpointId);
    }

    @Override
    public final void onDisconnected(String endpointId) {
        int count;
        synchronized (service.peers) {
            service.peers.remove(endpointId);
            count = service.peers.size();
        }
        Repository.INSTANCE.getPeerCount().setValue(count);
    }
}
