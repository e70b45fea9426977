package handlers;

import app.zls.votemesh.mesh.MeshService;

import com.google.android.gms.nearby.connection.PayloadCallback;

/**
 * The payload callback; EventTask hands received bytes to MeshService.handleIncoming for this
 * service.
 */
public final class IncomingPayloadCallback extends PayloadCallback {
    public final MeshService service;

    public IncomingPayloadCallback(MeshService service) {
        this.service = service;
    }
}
