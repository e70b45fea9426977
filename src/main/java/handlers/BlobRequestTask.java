/*
 * Streams one stored blob to one peer as a coroutine body: invoke builds a fresh copy through
 * create and runs invokeSuspend. invokeSuspend reads the blob's file from the start and sends each
 * slice to the requesting endpoint through the service. Each message carries type byte 5, the
 * hash, the slice's offset, the total length and the slice bytes, so the receiver can place each
 * slice by its offset.
 */
package handlers;

import android.util.Log;

import app.zls.votemesh.core.Repository;
import app.zls.votemesh.core.WireWriter;
import app.zls.votemesh.mesh.MeshService;

import java.io.IOException;
import java.io.RandomAccessFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Sends a held blob to the peer that asked for it, as type-5 chunks of 16 KiB in order of their
 * byte offsets.
 */
public final class BlobRequestTask extends SuspendLambda implements Function2<Object, Object, Object> {
    private static final int CHUNK = 16384;
    public final String hash;
    public final MeshService service;
    public final String to;

    public BlobRequestTask(String hash, MeshService service, String to, Continuation completion) {
        super(2, completion);
        this.hash = hash;
        this.service = service;
        this.to = to;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BlobRequestTask(hash, service, to, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BlobRequestTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try (RandomAccessFile file = new RandomAccessFile(Repository.INSTANCE.blobFile(hash), "r")) {
            // The length is cast to int, so the offsets and total sent are 32-bit; a 40000-byte
            // file goes out as slices at offsets 0, 16384 and 32768, the last one 7232 bytes long.
            int total = (int) file.length();
            for (int offset = 0; offset < total; offset += CHUNK) {
                byte[] chunk = new byte[Math.min(CHUNK, total - offset)];
                // readFully advances the file pointer, so each read stays in step with offset
                // without a seek.
                file.readFully(chunk);
                service.sendTo(new WireWriter().byte_(5).string(hash).int_(offset).int_(total).bytes(chunk).toBytes(), to);
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged; chunks already sent stay sent.
            Log.w("MeshService", "blob " + hash + " not sent", e);
        }
        return Unit.INSTANCE;
    }
}
