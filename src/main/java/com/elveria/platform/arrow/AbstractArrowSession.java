package com.elveria.platform.arrow;

import com.elveria.platform.client.BaseStream;
import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.ReferenceCountedStreamObserver;
import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.common.CZException;
import com.elveria.platform.common.Constant;
import com.elveria.platform.common.NotifyScheduledExecutorService;
import com.elveria.platform.common.NotifyScheduledExecutorServiceImpl;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.connection.ChannelOptions;
import com.elveria.platform.flusher.BaseFlusher;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.Task;
import com.elveria.platform.metrics.SessionMetrics;
import com.elveria.platform.util.Util;

import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;
import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the sessions of one table (CZArrowSession) and of many tables (CZMultiArrowSession) share:
 * applied rows fill a buffer, a full buffer becomes one request (the flush task) on a worker
 * stream, and the worker's response, matched by batch id, completes the batch, schedules a resend
 * (the retry task) or fails the session. Subclasses name the worker call, the two tasks and how a
 * response is judged (reportLastRpcStatus).
 */
public abstract class AbstractArrowSession<T extends BaseStream, Req extends AbstractMessage, Resp extends AbstractMessage>
        implements Session<T, Req, Resp> {
    protected final Logger LOG = LoggerFactory.getLogger(this.getClass());

    private static final Listener NOOP_LISTENER = new Listener() {
        @Override
        public void onApplyRpcSend() {
        }

        @Override
        public void onRetryTrigger() {
        }
    };

    protected final String sessionId = UUID.randomUUID().toString();
    protected final CZClient client;
    protected final ClientContext context;
    protected final T stream;
    protected final Options options;
    private final SessionMetrics metrics = new SessionMetrics();
    private final AtomicLong batchIdGenerator = new AtomicLong(0);
    private final Map<Long, PendingRequest<Req>> pendingRequests = new ConcurrentHashMap<>();
    protected final AtomicInteger retryRequestCnt = new AtomicInteger(0);
    private final AtomicReference<IOException> rootCause = new AtomicReference<>();
    protected final RpcRequestCallback<Req> rpcRequestCallback = new RequestCallback();
    protected final String compressionType;
    protected final Integer compressionLevel;

    private ChannelManager<Req> channelManager;
    private ChannelOptions channelOptions;
    protected BaseFlusher flusher;
    protected NotifyScheduledExecutorService retryThreadPool;
    protected volatile Listener listener = NOOP_LISTENER;
    private Buffer buffer;
    private volatile boolean closed = false;

    protected AbstractArrowSession(CZClient client, T stream, Options options) {
        this.client = client;
        this.context = client.getClientContext();
        this.stream = stream;
        this.options = options;
        this.compressionType = ArrowCompressionUtil.getCompressionType(options.getConfigure());
        this.compressionLevel = ArrowCompressionUtil.getCompressionLevel(options.getConfigure());
    }

    /**
     * The worker call that carries the requests.
     */
    protected abstract MethodDescriptor<Req, Resp> mutateMethod();

    protected abstract long requestBatchId(Req request);

    protected abstract long responseBatchId(Resp response);

    protected abstract int rowCount(Req request);

    /**
     * The task that encodes the buffer and sends it as one request.
     */
    protected abstract Task buildFlushTask(long batchId, Buffer buffer);

    /**
     * The task that sends the request again after the response.
     */
    protected abstract Task buildRetryTask(RetryMode retryMode, Req request, Resp response);

    /**
     * Subclasses then set and init the flusher.
     */
    @Override
    public void init() {
        channelOptions = ChannelOptions.Builder.build(options);
        channelManager = new ChannelManager.Builder<Req>().build();
        retryThreadPool = new NotifyScheduledExecutorServiceImpl("session-retry", 1);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionMetrics getMetrics() {
        return metrics;
    }

    @Override
    public Options getOptions() {
        return options;
    }

    @Override
    public T getStream() {
        return stream;
    }

    /**
     * Only the first cause is kept; apply, flush and close report it from then on.
     */
    @Override
    public void setRootCause(IOException ingestionException) {
        if (rootCause.compareAndSet(null, ingestionException)) {
            LOG.error("session {} failed.", sessionId, ingestionException);
        }
    }

    private void validRootCause() throws IOException {
        if (rootCause.get() != null) {
            throw rootCause.get();
        }
        flusher.validCallException();
    }

    /**
     * Called again for workers added later; workers already connected are kept as they are.
     */
    @Override
    public void initRpcConnection(List<Tuple2<String, Integer>> addressList) throws IOException {
        if (addressList == null || addressList.isEmpty()) {
            throw new IOException("no worker address to connect for session " + sessionId);
        }
        LOG.info("session {} connect to workers {}", sessionId, addressList);
        channelManager.buildChannelInternal(channelOptions, new ArrayList<>(addressList), this::buildStreamObserver);
    }

    private RequestStreamObserver<Req> buildStreamObserver(ManagedChannel channel) {
        ResponseObserver responseObserver = new ResponseObserver();
        return new ReferenceCountedStreamObserver<>(channel,
                initGrpcStub(channel, CallOptions.DEFAULT, responseObserver), responseObserver);
    }

    @Override
    public StreamObserver<Req> initGrpcStub(ManagedChannel channel, CallOptions callOptions, StreamObserver<Resp> rspObserver) {
        return ClientCalls.asyncBidiStreamingCall(channel.newCall(mutateMethod(), callOptions), rspObserver);
    }

    protected ChannelManager.ChannelData<Req> nextChannel() {
        try {
            return channelManager.validChannelActiveWithMaxRetry(channelManager.getChannel(), 2, this::buildStreamObserver);
        } catch (IOException e) {
            throw new CZException("no active worker channel for session " + sessionId, e);
        }
    }

    @Override
    public void apply(Row... dataList) throws IOException {
        validRootCause();
        synchronized (this) {
            for (Row row : dataList) {
                WriteOperation operation = row.getWriteOperation();
                if (buffer == null) {
                    buffer = acquireBuffer();
                }
                int rowSize = operation.getRowAllocSize();
                // A row that would push the batch past its byte capacity starts the next batch.
                if (!buffer.isEmpty() && buffer.isFull(rowSize, true)) {
                    flushBuffer();
                    buffer = acquireBuffer();
                }
                boolean lastLine = buffer.isFull(rowSize, false);
                buffer.addOperation(operation);
                if (lastLine) {
                    flushBuffer();
                }
            }
        }
    }

    protected Buffer acquireBuffer() throws IOException {
        return flusher.acquireBuffer();
    }

    /**
     * Hands the current buffer to the flusher as one batch. Caller holds the session lock.
     */
    private void flushBuffer() throws IOException {
        Buffer current = buffer;
        buffer = null;
        if (current == null) {
            return;
        }
        if (current.isEmpty()) {
            flusher.returnBuffer(current);
            return;
        }
        if (context.authentication()) {
            // The request carries the token, loaded through the client's controller proxy, which
            // CZClient closes once a stream is built: open it again.
            client.open();
        }
        flusher.executorTask(buildFlushTask(batchIdGenerator.incrementAndGet(), current));
    }

    /**
     * Sends the buffered rows, if any, as one request without waiting for the answer.
     */
    @Override
    public synchronized boolean sendOneRpcMessage() throws IOException {
        if (closed || buffer == null || buffer.isEmpty()) {
            return false;
        }
        flushBuffer();
        return true;
    }

    /**
     * Returns only when every batch sent so far, resends included, is acknowledged. Holds the
     * session lock, so no other thread takes a buffer meanwhile.
     */
    @Override
    public synchronized void flush() throws IOException {
        validRootCause();
        flushBuffer();
        flusher.waitForAllBuffers();
        validRootCause();
    }

    /**
     * True when retries are on, every code is one of the retried codes and the batch has retries
     * left.
     */
    protected boolean retryAllowed(Req request, Collection<IngestionV2.Code> codes, Object answer) {
        PendingRequest<Req> pending = pendingRequests.get(requestBatchId(request));
        if (options.isRequestFailedRetryEnable()
                && options.getRequestFailedRetryStatus().getV2CodeList().containsAll(codes)
                && pending != null && pending.retryTimes < options.getRequestFailedRetryTimes()) {
            LOG.warn("session {} batch {} answered {}. retry {} of {}.", sessionId, requestBatchId(request),
                    answer, pending.retryTimes + 1, options.getRequestFailedRetryTimes());
            return true;
        }
        return false;
    }

    /**
     * Schedules the resend of request; the batch's future completes with the resend's.
     */
    @Override
    public Supplier<Void> sendStreamRequest(long startTime, RetryMode retryMode, Req request, Resp response) throws IOException {
        PendingRequest<Req> pending = pendingRequests.get(requestBatchId(request));
        pending.retryTimes++;
        retryRequestCnt.incrementAndGet();
        Task task = buildRetryTask(retryMode, request, response);
        task.getFuture().whenComplete((o, t) -> {
            if (t != null) {
                pending.future.completeExceptionally(t);
            } else {
                pending.future.complete(o);
            }
        });
        return () -> {
            try {
                flusher.executorTask(task);
            } catch (IOException e) {
                task.getFuture().completeExceptionally(e);
            }
            return null;
        };
    }

    @Override
    public void bindListener(Listener listener) {
        this.listener = listener == null ? NOOP_LISTENER : listener;
    }

    /**
     * Flushes what is buffered and waits for it, then stops the threads and closes the worker
     * streams, also when the flush failed.
     */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        Util.tryWithFinally(this::flush, () -> {
            closed = true;
            closeInternal();
            LOG.info("session {} closed.", sessionId);
        });
    }

    protected void closeInternal() throws IOException {
        Util.tryWithFinally(() -> flusher.close(false), () -> Util.tryWithFinally(
                () -> retryThreadPool.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS),
                () -> channelManager.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS)));
    }

    /**
     * A batch in flight: the request last sent for its batch id and the future of that send.
     */
    private static class PendingRequest<Req> {
        private final Req request;
        private final CompletableFuture<Object> future;
        private final long startTime;
        private int retryTimes;

        private PendingRequest(Req request, CompletableFuture<Object> future, int retryTimes) {
            this.request = request;
            this.future = future;
            this.startTime = System.currentTimeMillis();
            this.retryTimes = retryTimes;
        }
    }

    private class RequestCallback implements RpcRequestCallback<Req> {

        @Override
        public void setTargetHost(String targetHost) {
            if (context.isShowDebugLog()) {
                LOG.info("session {} send to {}", sessionId, targetHost);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Req request, CompletableFuture<?> future) {
            pendingRequests.compute(requestBatchId(request), (id, old) ->
                    new PendingRequest<>(request, (CompletableFuture<Object>) future, old == null ? 0 : old.retryTimes));
        }

        @Override
        public void onFailure(Req request, CompletableFuture<?> future, Throwable t) {
            pendingRequests.remove(requestBatchId(request));
            future.completeExceptionally(t);
        }
    }

    /**
     * Answers of one worker stream.
     */
    private class ResponseObserver implements StreamObserver<Resp> {

        @Override
        public void onNext(Resp response) {
            long batchId = responseBatchId(response);
            PendingRequest<Req> pending = pendingRequests.get(batchId);
            if (pending == null) {
                LOG.warn("session {} got response of unknown batch {}", sessionId, batchId);
                return;
            }
            try {
                reportLastRpcStatus(pending.startTime, rowCount(pending.request), pending.request, response, () -> () -> {
                    pendingRequests.remove(batchId);
                    pending.future.complete(true);
                    return null;
                }).get();
            } catch (Throwable t) {
                pendingRequests.remove(batchId);
                IOException ioe = t instanceof IOException ? (IOException) t : new IOException(t);
                setRootCause(ioe);
                pending.future.completeExceptionally(ioe);
            }
        }

        @Override
        public void onError(Throwable t) {
            failPending(new IOException("worker stream failed for session " + sessionId, t));
        }

        @Override
        public void onCompleted() {
            failPending(new IOException("worker stream closed for session " + sessionId));
        }

        private void failPending(IOException ioe) {
            if (closed && pendingRequests.isEmpty()) {
                return;
            }
            setRootCause(ioe);
            for (Long batchId : new ArrayList<>(pendingRequests.keySet())) {
                PendingRequest<Req> pending = pendingRequests.remove(batchId);
                if (pending != null) {
                    pending.future.completeExceptionally(ioe);
                }
            }
        }
    }
}
