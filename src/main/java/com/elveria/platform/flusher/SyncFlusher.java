package com.elveria.platform.flusher;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.Task;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Flusher of AUTO_FLUSH_SYNC: a buffer task runs on the calling thread, which waits for the
 * worker's acknowledgement, so one batch is in flight at a time. A retry task (no buffer) is only
 * started: it is sent from the response thread of the batch it repeats, and that batch's caller
 * is already waiting.
 */
public class SyncFlusher extends BaseFlusher {

    public SyncFlusher(Options options, Buffer.Type bufferType) {
        super(options, bufferType);
    }

    @Override
    public void executorTask(Task task) throws IOException {
        CompletableFuture<?> future;
        if (getException().get() != null) {
            future = task.skipCall(getException().get());
        } else {
            future = task.call();
        }
        future.whenComplete((o, t) -> {
            if (t != null) {
                setException(t);
            }
            returnBuffer(task.getBuffer());
        });
        if (task.getBuffer() != null) {
            try {
                future.get();
            } catch (InterruptedException ite) {
                throw new IOException(ite);
            } catch (ExecutionException ee) {
                throw ee.getCause() instanceof IOException ? (IOException) ee.getCause() : new IOException(ee.getCause());
            }
        }
    }
}
