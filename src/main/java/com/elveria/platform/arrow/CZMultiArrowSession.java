package com.elveria.platform.arrow;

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
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.common.CZException;
import com.elveria.platform.common.Constant;
import com.elveria.platform.common.NotifyScheduledExecutorService;
import com.elveria.platform.common.NotifyScheduledExecutorServiceImpl;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.connection.ChannelOptions;
import com.elveria.platform.flusher.BaseFlusher;
import com.elveria.platform.flusher.SyncFlusher;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.MultiFlushTask;
import com.elveria.platform.flusher.task.MultiStreamTask;
import com.elveria.platform.metrics.SessionMetrics;
import com.elveria.platform.util.Util;

import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionWorkerServiceGrpc;
import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session of one MultiStream: applied rows of any of its tables fill a MultiBuffer, a full buffer
 * becomes one MultiMutateRequest (MultiFlushTask) with a MutateRequest per table, and the worker's
 * MultiMutateResponse, matched by batch id, answers each of them in order. The failed
 * sub-requests alone are sent again (MultiStreamTask) when all their codes are retryable; any
 * other failure fails the session. Flushing is always synchronous: the applying thread waits for
 * each acknowledgement.
 */
public class CZMultiArrowSession implements Session<MultiStream, IngestionV2.MultiMutateRequest, IngestionV2.MultiMutateResponse> {
    private static final Logger LOG = LoggerFactory.getLogger(CZMultiArrowSession.class);

    private static final Listener NOOP_LISTENER = new Listener() {
        @Override
        public void onApplyRpcSend() {
        }

        @Override
        public void onRetryTrigger() {
        }
    };

    private final String sessionId = UUID.randomUUID().toString();
    private final ClientContext context;
    private final MultiStream stream;
    private final Options options;
    private final SessionMetrics metrics = new SessionMetrics();
    private final AtomicLong batchIdGenerator = new AtomicLong(0);
    private final Map<Long, PendingRequest> pendingRequests = new ConcurrentHashMap<>();
    private final AtomicInteger retryRequestCnt = new AtomicInteger(0);
    private final AtomicReference<IOException> rootCause = new AtomicReference<>();
    private final RpcRequestCallback<IngestionV2.MultiMutateRequest> rpcRequestCallback = new MultiMutateRequestCallback();
    private final String compressionType;
    private final Integer compressionLevel;

    private ChannelManager<IngestionV2.MultiMutateRequest> channelManager;
    private ChannelOptions channelOptions;
    private BaseFlusher flusher;
    private NotifyScheduledExecutorService retryThreadPool;
    private volatile Listener listener = NOOP_LISTENER;
    private Buffer buffer;
    private volatile boolean closed = false;

    private CZMultiArrowSession(CZClient client, MultiStream stream, Options options) {
        this.context = client.getClientContext();
        this.stream = stream;
        this.options = options;
        this.compressionType = ArrowCompressionUtil.getCompressionType(options.getConfigure());
        this.compressionLevel = ArrowCompressionUtil.getCompressionLevel(options.getConfigure());
    }

    public static CZMultiArrowSession build(CZClient client, MultiStream stream, Options options) {
        CZMultiArrowSession session = new CZMultiArrowSession(client, stream, options);
        session.init();
        return session;
    }

    @Override
    public void init() {
        channelOptions = ChannelOptions.Builder.build(options);
        channelManager = new ChannelManager.Builder<IngestionV2.MultiMutateRequest>().build();
        retryThreadPool = new NotifyScheduledExecutorServiceImpl("multi-session-retry", 1);
        flusher = new SyncFlusher(options, Buffer.Type.MULTI);
        flusher.init();
        LOG.info("multi session {} init.", sessionId);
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
    public MultiStream getStream() {
        return stream;
    }

    /**
     * Only the first cause is kept; apply, flush and close report it from then on.
     */
    @Override
    public void setRootCause(IOException ingestionException) {
        if (rootCause.compareAndSet(null, ingestionException)) {
            LOG.error("multi session {} failed.", sessionId, ingestionException);
        }
    }

    private void validRootCause() throws IOException {
        if (rootCause.get() != null) {
            throw rootCause.get();
        }
        flusher.validCallException();
    }

    /**
     * Called again for tables added later; workers already connected are kept as they are.
     */
    @Override
    public void initRpcConnection(List<Tuple2<String, Integer>> addressList) throws IOException {
        if (addressList == null || addressList.isEmpty()) {
            throw new IOException("no worker address to connect for multi session " + sessionId);
        }
        LOG.info("multi session {} connect to workers {}", sessionId, addressList);
        channelManager.buildChannelInternal(channelOptions, new ArrayList<>(addressList), this::buildStreamObserver);
    }

    private RequestStreamObserver<IngestionV2.MultiMutateRequest> buildStreamObserver(ManagedChannel channel) {
        ResponseObserver responseObserver = new ResponseObserver();
        return new ReferenceCountedStreamObserver<>(channel,
                initGrpcStub(channel, CallOptions.DEFAULT, responseObserver), responseObserver);
    }

    @Override
    public StreamObserver<IngestionV2.MultiMutateRequest> initGrpcStub(ManagedChannel channel, CallOptions callOptions,
                                                                       StreamObserver<IngestionV2.MultiMutateResponse> rspObserver) {
        return ClientCalls.asyncBidiStreamingCall(
                channel.newCall(IngestionWorkerServiceGrpc.getMultiMutateMethod(), callOptions), rspObserver);
    }

    private ChannelManager.ChannelData<IngestionV2.MultiMutateRequest> nextChannel() {
        try {
            return channelManager.validChannelActiveWithMaxRetry(channelManager.getChannel(), 2, this::buildStreamObserver);
        } catch (IOException e) {
            throw new CZException("no active worker channel for multi session " + sessionId, e);
        }
    }

    @Override
    public void apply(Row... dataList) throws IOException {
        validRootCause();
        synchronized (this) {
            for (Row row : dataList) {
                WriteOperation operation = row.getWriteOperation();
                if (buffer == null) {
                    buffer = flusher.acquireBuffer();
                }
                int rowSize = operation.getRowAllocSize();
                // A row that would push the batch past its byte capacity starts the next batch.
                if (!buffer.isEmpty() && buffer.isFull(rowSize, true)) {
                    flushBuffer();
                    buffer = flusher.acquireBuffer();
                }
                boolean lastLine = buffer.isFull(rowSize, false);
                buffer.addOperation(operation);
                if (lastLine) {
                    flushBuffer();
                }
            }
        }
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
        MultiFlushTask task = new MultiFlushTask(stream.getTable(), batchIdGenerator.incrementAndGet(), context, current,
                this::nextChannel, rpcRequestCallback, listener, compressionType, compressionLevel);
        flusher.executorTask(task);
    }

    @Override
    public synchronized boolean sendOneRpcMessage() throws IOException {
        if (closed || buffer == null || buffer.isEmpty()) {
            return false;
        }
        flushBuffer();
        return true;
    }

    /**
     * Returns only when every batch sent so far, resends included, is acknowledged.
     */
    @Override
    public void flush() throws IOException {
        validRootCause();
        synchronized (this) {
            flushBuffer();
        }
        flusher.waitForAllBuffers();
        validRootCause();
    }

    /**
     * The i-th response answers the i-th sub-request; a response without sub-responses answers the
     * whole request. Tables answered SUCCESS take the server tokens their workers returned.
     */
    @Override
    public Supplier<Void> reportLastRpcStatus(long startTime, int eventCount,
                                              IngestionV2.MultiMutateRequest request, IngestionV2.MultiMutateResponse response,
                                              Supplier<Supplier<Void>> supplierSupplier) throws IOException {
        List<IngestionV2.ResponseStatus> failures = new ArrayList<>();
        if (response.getMutateResponsesCount() == 0) {
            if (response.getStatus().getCode() != IngestionV2.Code.SUCCESS) {
                failures.add(response.getStatus());
            }
        }
        for (int index = 0; index < response.getMutateResponsesCount(); index++) {
            IngestionV2.MutateResponse mutateResponse = response.getMutateResponses(index);
            if (mutateResponse.hasStatus() && mutateResponse.getStatus().getCode() == IngestionV2.Code.SUCCESS) {
                updateServerToken(request.getMutateRequests(index).getTableIdent(), mutateResponse);
            } else {
                failures.add(mutateResponse.getStatus());
            }
        }
        if (context.isShowDebugLog()) {
            LOG.info("multi session {} batch {} with {} rows answered {} failures after {} ms", sessionId,
                    request.getBatchId(), eventCount, failures.size(), System.currentTimeMillis() - startTime);
        }
        if (failures.isEmpty()) {
            return supplierSupplier.get();
        }
        List<IngestionV2.Code> retryCodes = options.getRequestFailedRetryStatus().getV2CodeList();
        PendingRequest pending = pendingRequests.get(request.getBatchId());
        if (options.isRequestFailedRetryEnable()
                && failures.stream().allMatch(status -> retryCodes.contains(status.getCode()))
                && pending != null && pending.retryTimes < options.getRequestFailedRetryTimes()) {
            LOG.warn("multi session {} batch {} answered {}. retry {} of {}.", sessionId, request.getBatchId(),
                    failures, pending.retryTimes + 1, options.getRequestFailedRetryTimes());
            return sendStreamRequest(startTime, RetryMode.BATCH_REQUEST_MODE, request, response);
        }
        throw new IOException(String.format("multi batch %s failed with status %s",
                request.getBatchId(), failures));
    }

    /**
     * Schedules the resend of the failed sub-requests; the batch's future completes with the
     * resend's.
     */
    @Override
    public Supplier<Void> sendStreamRequest(long startTime, RetryMode retryMode,
                                            IngestionV2.MultiMutateRequest request, IngestionV2.MultiMutateResponse response) throws IOException {
        PendingRequest pending = pendingRequests.get(request.getBatchId());
        pending.retryTimes++;
        retryRequestCnt.incrementAndGet();
        Set<Integer> retryStatusCode = options.getRequestFailedRetryStatus().getV2CodeList().stream()
                .map(IngestionV2.Code::getNumber).collect(Collectors.toSet());
        MultiStreamTask task = new MultiStreamTask(this, retryThreadPool, retryRequestCnt, context,
                Constant.MUTATION_TIMEOUT, retryMode, retryStatusCode, request, response, this::nextChannel,
                rpcRequestCallback, listener);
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

    /**
     * A table released in the meantime has no token map, and its tokens are dropped.
     */
    private void updateServerToken(IngestionV2.TableIdentifier table, IngestionV2.MutateResponse response) {
        ServerTokenMap serverTokenMap = stream.getTable().getServerTokenMap(table.getSchemaName(), table.getTableName());
        if (serverTokenMap == null) {
            return;
        }
        if (response.getServerTokensCount() > 0) {
            serverTokenMap.update(response.getServerTokensMap());
        } else if (!response.getServerToken().isEmpty()) {
            serverTokenMap.update(response.getServerToken());
        }
    }

    @Override
    public void bindListener(Listener listener) {
        this.listener = listener == null ? NOOP_LISTENER : listener;
    }

    /**
     * Heartbeats keep single-table streams alive; a multi stream has none.
     */
    @Override
    public CompletableFuture<IngestionV2.MultiMutateResponse> heartbeat(IngestionV2.MultiMutateRequest request) {
        throw new UnsupportedOperationException("multi session not support heartbeat.");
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
            Util.tryWithFinally(() -> flusher.close(false), () -> Util.tryWithFinally(
                    () -> retryThreadPool.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS),
                    () -> channelManager.close(Constant.CLOSEABLE_INTERNAL_DEFAULT_WAIT_TIME_MS)));
            LOG.info("multi session {} closed.", sessionId);
        });
    }

    /**
     * A batch in flight: the request last sent for its batch id and the future of that send.
     */
    private static class PendingRequest {
        private final IngestionV2.MultiMutateRequest request;
        private final CompletableFuture<Object> future;
        private final long startTime;
        private int retryTimes;

        private PendingRequest(IngestionV2.MultiMutateRequest request, CompletableFuture<Object> future, int retryTimes) {
            this.request = request;
            this.future = future;
            this.startTime = System.currentTimeMillis();
            this.retryTimes = retryTimes;
        }

        private int rows() {
            return (int) request.getMutateRequestsList().stream().mapToLong(r -> r.getDataBlock().getNumRows()).sum();
        }
    }

    private class MultiMutateRequestCallback implements RpcRequestCallback<IngestionV2.MultiMutateRequest> {

        @Override
        public void setTargetHost(String targetHost) {
            if (context.isShowDebugLog()) {
                LOG.info("multi session {} send to {}", sessionId, targetHost);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(IngestionV2.MultiMutateRequest request, CompletableFuture<?> future) {
            pendingRequests.compute(request.getBatchId(), (id, old) ->
                    new PendingRequest(request, (CompletableFuture<Object>) future, old == null ? 0 : old.retryTimes));
        }

        @Override
        public void onFailure(IngestionV2.MultiMutateRequest request, CompletableFuture<?> future, Throwable t) {
            pendingRequests.remove(request.getBatchId());
            future.completeExceptionally(t);
        }
    }

    /**
     * Answers of one worker stream.
     */
    private class ResponseObserver implements StreamObserver<IngestionV2.MultiMutateResponse> {

        @Override
        public void onNext(IngestionV2.MultiMutateResponse response) {
            PendingRequest pending = pendingRequests.get(response.getBatchId());
            if (pending == null) {
                LOG.warn("multi session {} got response of unknown batch {}", sessionId, response.getBatchId());
                return;
            }
            try {
                reportLastRpcStatus(pending.startTime, pending.rows(), pending.request, response, () -> () -> {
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
            failPending(new IOException("worker stream failed for multi session " + sessionId, t));
        }

        @Override
        public void onCompleted() {
            failPending(new IOException("worker stream closed for multi session " + sessionId));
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
