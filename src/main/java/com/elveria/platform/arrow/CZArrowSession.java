package com.elveria.platform.arrow;

import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.HeartbeatManager;
import com.elveria.platform.client.ReferenceCountedStreamObserver;
import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.ArrowStream;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.FlushMode;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.common.CZException;
import com.elveria.platform.common.Constant;
import com.elveria.platform.common.NotifyScheduledExecutorService;
import com.elveria.platform.common.NotifyScheduledExecutorServiceImpl;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.connection.ChannelOptions;
import com.elveria.platform.flusher.AsyncFlusher;
import com.elveria.platform.flusher.BaseFlusher;
import com.elveria.platform.flusher.SyncFlusher;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.ArrowFlushTask;
import com.elveria.platform.flusher.task.ArrowStreamTask;
import com.elveria.platform.metrics.SessionMetrics;
import com.elveria.platform.util.Util;

import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionWorkerServiceGrpc;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session of one ArrowStream: applied rows fill a buffer, a full buffer becomes one MutateRequest
 * (ArrowFlushTask) on a worker stream, and the worker's MutateResponse, matched by batch id,
 * completes the batch, schedules a resend (ArrowStreamTask) for a retryable code, or fails the
 * session. AUTO_FLUSH_BACKGROUND sends from a flush thread, also every flush interval;
 * AUTO_FLUSH_SYNC sends on the applying thread and waits for each acknowledgement.
 */
public class CZArrowSession implements Session<ArrowStream, IngestionV2.MutateRequest, IngestionV2.MutateResponse> {
    private static final Logger LOG = LoggerFactory.getLogger(CZArrowSession.class);

    private static final Listener NOOP_LISTENER = new Listener() {
        @Override
        public void onApplyRpcSend() {
        }

        @Override
        public void onRetryTrigger() {
        }
    };

    private final String sessionId = UUID.randomUUID().toString();
    private final CZClient client;
    private final ClientContext context;
    private final ArrowStream stream;
    private final Options options;
    private final SessionMetrics metrics = new SessionMetrics();
    private final AtomicLong batchIdGenerator = new AtomicLong(0);
    private final Map<Long, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private final AtomicInteger retryRequestCnt = new AtomicInteger(0);
    private final AtomicReference<IOException> rootCause = new AtomicReference<>();
    private final RpcRequestCallback<IngestionV2.MutateRequest> rpcRequestCallback = new MutateRequestCallback();
    private final String compressionType;
    private final Integer compressionLevel;

    private ChannelManager<IngestionV2.MutateRequest> channelManager;
    private ChannelOptions channelOptions;
    private BaseFlusher flusher;
    private NotifyScheduledExecutorService retryThreadPool;
    private HeartbeatManager<IngestionV2.MutateRequest, IngestionV2.MutateResponse> heartbeatManager;
    private ScheduledExecutorService intervalFlushService;
    private volatile Listener listener = NOOP_LISTENER;
    private Buffer buffer;
    private volatile boolean closed = false;

    private CZArrowSession(CZClient client, ArrowStream stream, Options options) {
        this.client = client;
        this.context = client.getClientContext();
        this.stream = stream;
        this.options = options;
        this.compressionType = ArrowCompressionUtil.getCompressionType(options.getConfigure());
        this.compressionLevel = ArrowCompressionUtil.getCompressionLevel(options.getConfigure());
    }

    /**
     * Called from the ArrowStream constructor, before the stream has its token map and row pool:
     * nothing here reads them.
     */
    public static CZArrowSession build(CZClient client, ArrowStream stream, Options options) {
        CZArrowSession session = new CZArrowSession(client, stream, options);
        session.init();
        return session;
    }

    @Override
    public void init() {
        channelOptions = ChannelOptions.Builder.build(options);
        channelManager = new ChannelManager.Builder<IngestionV2.MutateRequest>().build();
        retryThreadPool = new NotifyScheduledExecutorServiceImpl("session-retry", 1);
        heartbeatManager = HeartbeatManager.Builder().build(
                request -> client.heartbeat(ProtocolType.V2, null, null, stream.getTable()));
        if (options.getFlushMode() == FlushMode.AUTO_FLUSH_BACKGROUND) {
            flusher = new AsyncFlusher(options, Buffer.Type.DEFAULT);
            long flushInterval = options.getFlushInterval();
            if (flushInterval > 0) {
                intervalFlushService = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
                        .setNameFormat("Session-Interval-Flush-%d")
                        .setDaemon(true)
                        .build());
                intervalFlushService.scheduleWithFixedDelay(() -> {
                    try {
                        sendOneRpcMessage();
                    } catch (Throwable t) {
                        setRootCause(t instanceof IOException ? (IOException) t : new IOException(t));
                    }
                }, flushInterval, flushInterval, TimeUnit.MILLISECONDS);
            }
        } else {
            flusher = new SyncFlusher(options, Buffer.Type.DEFAULT);
        }
        flusher.init();
        LOG.info("session {} init with flushMode {} for table {}.{}", sessionId, options.getFlushMode(),
                stream.getTable().getSchemaName(), stream.getTable().getTableName());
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
    public ArrowStream getStream() {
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

    @Override
    public void initRpcConnection(List<Tuple2<String, Integer>> addressList) throws IOException {
        if (addressList == null || addressList.isEmpty()) {
            throw new IOException("no worker address to connect for session " + sessionId);
        }
        LOG.info("session {} connect to workers {}", sessionId, addressList);
        channelManager.buildChannelInternal(channelOptions, new ArrayList<>(addressList), this::buildStreamObserver);
    }

    private RequestStreamObserver<IngestionV2.MutateRequest> buildStreamObserver(ManagedChannel channel) {
        ResponseObserver responseObserver = new ResponseObserver();
        return new ReferenceCountedStreamObserver<>(channel,
                initGrpcStub(channel, CallOptions.DEFAULT, responseObserver), responseObserver);
    }

    @Override
    public StreamObserver<IngestionV2.MutateRequest> initGrpcStub(ManagedChannel channel, CallOptions callOptions,
                                                                  StreamObserver<IngestionV2.MutateResponse> rspObserver) {
        return ClientCalls.asyncBidiStreamingCall(
                channel.newCall(IngestionWorkerServiceGrpc.getMutateMethod(), callOptions), rspObserver);
    }

    private ChannelManager.ChannelData<IngestionV2.MutateRequest> nextChannel() {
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

    private Buffer acquireBuffer() throws IOException {
        Buffer newBuffer = flusher.acquireBuffer();
        if (stream.poolSupport()) {
            // Pooled rows go back to the stream's pool when the buffer is reset after its batch.
            newBuffer.registerCallback(b -> {
                for (Integer index : b.getPooledOperationIndex()) {
                    stream.returnRow(b.getOperations().get(index).getRow());
                }
            });
        }
        return newBuffer;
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
        ServerTokenMap serverTokenMap = stream.getServerTokenMap();
        ArrowFlushTask task = new ArrowFlushTask(batchIdGenerator.incrementAndGet(), context, current, serverTokenMap,
                this::nextChannel, rpcRequestCallback, listener, compressionType, compressionLevel);
        flusher.executorTask(task);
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

    @Override
    public Supplier<Void> reportLastRpcStatus(long startTime, int eventCount,
                                              IngestionV2.MutateRequest request, IngestionV2.MutateResponse response,
                                              Supplier<Supplier<Void>> supplierSupplier) throws IOException {
        IngestionV2.Code code = response.getStatus().getCode();
        if (context.isShowDebugLog()) {
            LOG.info("session {} batch {} with {} rows answered {} after {} ms", sessionId, request.getBatchId(),
                    eventCount, code, System.currentTimeMillis() - startTime);
        }
        if (code == IngestionV2.Code.SUCCESS) {
            updateServerToken(response);
            return supplierSupplier.get();
        }
        PendingRequest pending = pendingRequests.get(request.getBatchId());
        if (options.isRequestFailedRetryEnable()
                && options.getRequestFailedRetryStatus().getV2CodeList().contains(code)
                && pending != null && pending.retryTimes < options.getRequestFailedRetryTimes()) {
            LOG.warn("session {} batch {} answered {}: {}. retry {} of {}.", sessionId, request.getBatchId(), code,
                    response.getStatus().getErrorMessage(), pending.retryTimes + 1, options.getRequestFailedRetryTimes());
            return sendStreamRequest(startTime, RetryMode.BATCH_REQUEST_MODE, request, response);
        }
        throw new IOException(String.format("table %s.%s batch %s failed with status %s: %s",
                request.getTableIdent().getSchemaName(), request.getTableIdent().getTableName(),
                request.getBatchId(), code, response.getStatus().getErrorMessage()));
    }

    /**
     * Schedules the resend of request; the batch's future completes with the resend's.
     */
    @Override
    public Supplier<Void> sendStreamRequest(long startTime, RetryMode retryMode,
                                            IngestionV2.MutateRequest request, IngestionV2.MutateResponse response) throws IOException {
        PendingRequest pending = pendingRequests.get(request.getBatchId());
        pending.retryTimes++;
        retryRequestCnt.incrementAndGet();
        ArrowStreamTask task = new ArrowStreamTask(this, retryThreadPool, retryRequestCnt, context,
                Constant.MUTATION_TIMEOUT, retryMode, request, response, this::nextChannel, rpcRequestCallback, listener);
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

    private void updateServerToken(IngestionV2.MutateResponse response) {
        if (response.getServerTokensCount() > 0) {
            stream.getServerTokenMap().update(response.getServerTokensMap());
        } else if (!response.getServerToken().isEmpty()) {
            stream.safeSetServerToken(response.getServerToken());
        }
    }

    @Override
    public void bindListener(Listener listener) {
        this.listener = listener == null ? NOOP_LISTENER : listener;
    }

    /**
     * Keeps the server side of the stream alive; at most one heartbeat of the table is pending.
     */
    @Override
    public CompletableFuture<IngestionV2.MutateResponse> heartbeat(IngestionV2.MutateRequest request) throws IOException {
        return heartbeatManager.asyncHeartbeat(HeartbeatManager.Identifier.build(
                stream.getTable().getSchemaName(), stream.getTable().getTableName()), request);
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
            if (intervalFlushService != null) {
                intervalFlushService.shutdownNow();
            }
            Util.tryWithFinally(() -> flusher.close(false), () -> Util.tryWithFinally(
                    () -> retryThreadPool.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS),
                    () -> Util.tryWithFinally(heartbeatManager::close,
                            () -> channelManager.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS))));
            LOG.info("session {} closed.", sessionId);
        });
    }

    /**
     * A batch in flight: the request last sent for its batch id and the future of that send.
     */
    private static class PendingRequest {
        private final IngestionV2.MutateRequest request;
        private final CompletableFuture<Object> future;
        private final long startTime;
        private int retryTimes;

        private PendingRequest(IngestionV2.MutateRequest request, CompletableFuture<Object> future, int retryTimes) {
            this.request = request;
            this.future = future;
            this.startTime = System.currentTimeMillis();
            this.retryTimes = retryTimes;
        }
    }

    private class MutateRequestCallback implements RpcRequestCallback<IngestionV2.MutateRequest> {

        @Override
        public void setTargetHost(String targetHost) {
            if (context.isShowDebugLog()) {
                LOG.info("session {} send to {}", sessionId, targetHost);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(IngestionV2.MutateRequest request, CompletableFuture<?> future) {
            pendingRequests.compute(request.getBatchId(), (id, old) ->
                    new PendingRequest(request, (CompletableFuture<Object>) future, old == null ? 0 : old.retryTimes));
        }

        @Override
        public void onFailure(IngestionV2.MutateRequest request, CompletableFuture<?> future, Throwable t) {
            pendingRequests.remove(request.getBatchId());
            future.completeExceptionally(t);
        }
    }

    /**
     * Answers of one worker stream.
     */
    private class ResponseObserver implements StreamObserver<IngestionV2.MutateResponse> {

        @Override
        public void onNext(IngestionV2.MutateResponse response) {
            PendingRequest pending = pendingRequests.get(response.getBatchId());
            if (pending == null) {
                LOG.warn("session {} got response of unknown batch {}", sessionId, response.getBatchId());
                return;
            }
            try {
                reportLastRpcStatus(pending.startTime, (int) pending.request.getDataBlock().getNumRows(),
                        pending.request, response, () -> () -> {
                            pendingRequests.remove(response.getBatchId());
                            pending.future.complete(true);
                            return null;
                        }).get();
            } catch (Throwable t) {
                pendingRequests.remove(response.getBatchId());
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
                PendingRequest pending = pendingRequests.remove(batchId);
                if (pending != null) {
                    pending.future.completeExceptionally(ioe);
                }
            }
        }
    }
}
