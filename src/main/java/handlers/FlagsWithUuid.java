package handlers;

import app.zls.votemesh.mesh.MeshService;

import callbacks.Receiver;

/**
 * The payload callback; EventTask hands received bytes to MeshService.handleIncoming for this
 * service.
 */
public final class FlagsWithUuid extends Receiver {
    public final MeshService service;

    public FlagsWithUuid(MeshService service) {
        this.service = service;
    }
}
