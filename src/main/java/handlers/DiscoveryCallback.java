package handlers;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;

import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;

import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;

/**
 * Asks every endpoint found by discovery for a connection, named by this phone's fingerprint;
 * unrecognized Bluetooth devices and endpoints already connected are skipped.
 */
public final class DiscoveryCallback extends EndpointDiscoveryCallback {
    public final MeshService service;

    public DiscoveryCallback(MeshService service) {
        this.service = service;
    }

    @Override
    public final void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
        if ("__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(endpointId)) {
            return;
        }
        synchronized (service.peers) {
            if (service.peers.contains(endpointId)) {
                return;
            }
        }
        service.client.requestConnection(Repository.INSTANCE.getIdentity().getFingerprint(), endpointId, service.advertisingCallback);
    }
}
