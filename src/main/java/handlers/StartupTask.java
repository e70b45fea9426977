/*
 * Runs MeshService's periodic sync as an endless coroutine loop. Each pass copies the peer set
 * under its lock; if the copy is not empty, it broadcasts this phone's digest and asks a randomly
 * chosen peer for each blob the repository reports missing. It then waits 30 seconds. The loop has
 * no exit of its own, so it stops only when the coroutine is cancelled.
 */
package handlers;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.mesh.MeshService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DelayKt;

/**
 * The sync loop MeshService launches: every 30 seconds, starting at once, while any peer is
 * connected, it broadcasts this phone's digest and asks a random peer for each missing blob.
 */
public final class StartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MeshService service;

    public StartupTask(MeshService service, Continuation completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartupTask(service, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        while (true) {
            List peers;
            synchronized (service.peers) {
                // Working on a copy lets the random picks and sends run without holding the lock
                // that the connection callbacks need.
                peers = new ArrayList(service.peers);
            }
            if (!peers.isEmpty()) {
                service.broadcast(MeshService.encodeDigest(service), null);
                for (String hash : Repository.INSTANCE.missingBlobs()) {
                    // Each missing hash draws its own peer, so with three peers and two missing
                    // blobs both requests may go to one peer or to two different ones.
                    service.requestBlob(hash, (String) peers.get(ThreadLocalRandom.current().nextInt(peers.size())));
                }
            }
            // When delay suspends, the suspended marker is returned; on resume invokeSuspend is
            // entered again and a new pass starts from the top of the loop.
            if (DelayKt.delay(30000L, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
    }
}
