package com.elveria.platform.flusher;

import com.elveria.platform.client.api.Options;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.buffer.DefaultBuffer;
import com.elveria.platform.flusher.buffer.MultiBuffer;
import com.elveria.platform.flusher.task.Task;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns the mutationBufferMaxNum buffers of a session and runs the tasks that send them. A buffer
 * handed out by acquireBuffer comes back through returnBuffer once its task has completed, so at
 * most that many batches are in flight. The first task failure is kept and fails later calls.
 */
public abstract class BaseFlusher {
    protected final Logger LOG = LoggerFactory.getLogger(this.getClass());

    protected final Options options;
    protected final BlockingQueue<Task> flushQueue = new LinkedBlockingQueue<>();

    private final Buffer.Type bufferType;
    private final BlockingQueue<Buffer> bufferPool = new LinkedBlockingQueue<>();
    private final AtomicReference<Throwable> exception = new AtomicReference<>();
    private int bufferNum;

    public BaseFlusher(Options options, Buffer.Type bufferType) {
        this.options = options;
        this.bufferType = bufferType;
    }

    public void init() {
        bufferNum = Math.max(options.getMutationBufferMaxNum(), 1);
        boolean strictMode = options.getConfigure().getBoolean("mutation.buffer.strict.mode", false);
        for (int i = 0; i < bufferNum; i++) {
            if (bufferType == Buffer.Type.MULTI) {
                bufferPool.offer(new MultiBuffer(options.getMutationBufferLinesNum(), options.getMutationBufferSpace(), strictMode));
            } else {
                bufferPool.offer(new DefaultBuffer(options.getMutationBufferLinesNum(), options.getMutationBufferSpace(), strictMode));
            }
        }
        LOG.info("{} init with {} buffers of {} lines {} bytes", getClass().getSimpleName(), bufferNum,
                options.getMutationBufferLinesNum(), options.getMutationBufferSpace());
    }

    public abstract void executorTask(Task task) throws IOException;

    /**
     * Waits until a buffer is free, that is until the oldest batch in flight is acknowledged.
     */
    public Buffer acquireBuffer() throws IOException {
        try {
            Buffer buffer;
            while ((buffer = bufferPool.poll(200, TimeUnit.MILLISECONDS)) == null) {
                validCallException();
            }
            return buffer;
        } catch (InterruptedException ite) {
            throw new IOException(ite);
        }
    }

    /**
     * Resets the buffer, which hands its pooled rows back, and makes it free again. Retry tasks
     * carry no buffer.
     */
    public void returnBuffer(Buffer buffer) {
        if (buffer == null) {
            return;
        }
        try {
            buffer.reset();
        } finally {
            bufferPool.offer(buffer);
            synchronized (bufferPool) {
                bufferPool.notifyAll();
            }
        }
    }

    /**
     * Waits until every buffer is back, so every batch handed out so far is acknowledged, or
     * until a task fails.
     */
    public void waitForAllBuffers() throws IOException {
        try {
            synchronized (bufferPool) {
                while (bufferPool.size() < bufferNum) {
                    validCallException();
                    bufferPool.wait(200);
                }
            }
        } catch (InterruptedException ite) {
            throw new IOException(ite);
        }
        validCallException();
    }

    public void close(boolean wait) throws IOException {
        if (wait) {
            waitForAllBuffers();
        }
        LOG.info("{} closed.", getClass().getSimpleName());
    }

    public AtomicReference<Throwable> getException() {
        return exception;
    }

    public void setException(Throwable throwable) {
        if (exception.compareAndSet(null, throwable)) {
            LOG.error("flush task failed.", throwable);
        }
        synchronized (bufferPool) {
            bufferPool.notifyAll();
        }
    }

    public void validCallException() throws IOException {
        Throwable throwable = exception.get();
        if (throwable != null) {
            throw throwable instanceof IOException ? (IOException) throwable : new IOException(throwable);
        }
    }
}
