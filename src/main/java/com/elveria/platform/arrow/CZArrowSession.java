/*
 * Connects a single-table ArrowStream to the worker's Mutate RPC. init picks the flusher by flush
 * mode and, in background mode with a positive interval, starts a timer thread. acquireBuffer
 * hands out buffers that return pooled rows, and the build methods create the first-send and retry
 * tasks. reportLastRpcStatus sorts each response into success, retry or failure. flush adds a
 * commit step, and closeInternal stops the timer and heartbeats before the base close.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.HeartbeatManager;
import com.elveria.platform.client.api.ArrowStream;
import com.elveria.platform.client.api.FlushMode;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.common.Constant;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.flusher.AsyncFlusher;
import com.elveria.platform.flusher.SyncFlusher;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.ArrowFlushTask;
import com.elveria.platform.flusher.task.ArrowStreamTask;
import com.elveria.platform.flusher.task.Task;
import com.elveria.platform.util.Util;

import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionWorkerServiceGrpc;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.grpc.MethodDescriptor;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Session of one ArrowStream: each batch is one MutateRequest (ArrowFlushTask), and a retryable
 * answer is sent again whole (ArrowStreamTask). AUTO_FLUSH_BACKGROUND sends from a flush thread,
 * also every flush interval; AUTO_FLUSH_SYNC sends on the applying thread and waits for each
 * acknowledgement.
 */
public class CZArrowSession extends AbstractArrowSession<ArrowStream, IngestionV2.MutateRequest, IngestionV2.MutateResponse> {
    /**
     * Built in init. Heartbeats go out as V2 heartbeat calls for the stream's table.
     */
    private HeartbeatManager<IngestionV2.MutateRequest, IngestionV2.MutateResponse> heartbeatManager;
    /**
     * Only set in background mode with a positive flush interval. Otherwise it stays null, which
     * closeInternal checks for.
     */
    private ScheduledExecutorService intervalFlushService;

    private CZArrowSession(CZClient client, ArrowStream stream, Options options) {
        super(client, stream, options);
    }

    /**
     * Called from the ArrowStream constructor, before the stream has its token map and row pool:
     * nothing here reads them.
     */
    public static CZArrowSession build(CZClient client, ArrowStream stream, Options options) {
        // The flusher and heartbeat manager exist only after init, so the session is returned only
        // once init has run.
        CZArrowSession session = new CZArrowSession(client, stream, options);
        session.init();
        return session;
    }

    @Override
    public void init() {
        super.init();
        heartbeatManager = HeartbeatManager.Builder().build(
                request -> client.heartbeat(ProtocolType.V2, null, null, stream.getTable()));
        if (options.getFlushMode() == FlushMode.AUTO_FLUSH_BACKGROUND) {
            flusher = new AsyncFlusher(options, Buffer.Type.DEFAULT);
            // The interval is in milliseconds. Zero or a negative value schedules no timer.
            long flushInterval = options.getFlushInterval();
            if (flushInterval > 0) {
                intervalFlushService = Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
                        .setNameFormat("Session-Interval-Flush-%d")
                        .setDaemon(true)
                        .build());
                // The first run comes one interval after init, and each later run starts one
                // interval after the previous one finished. The task catches every Throwable
                // because a ScheduledExecutorService suppresses all later runs once a run throws.
                // Failures that are not IOExceptions are wrapped so the root cause is always
                // recorded as an IOException.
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
        // flusher.init runs only after the flusher has been chosen, in both modes.
        flusher.init();
        LOG.info("session {} init with flushMode {} for table {}.{}", sessionId, options.getFlushMode(),
                stream.getTable().getSchemaName(), stream.getTable().getTableName());
    }

    @Override
    protected MethodDescriptor<IngestionV2.MutateRequest, IngestionV2.MutateResponse> mutateMethod() {
        return IngestionWorkerServiceGrpc.getMutateMethod();
    }

    @Override
    protected long requestBatchId(IngestionV2.MutateRequest request) {
        return request.getBatchId();
    }

    @Override
    protected long responseBatchId(IngestionV2.MutateResponse response) {
        return response.getBatchId();
    }

    @Override
    protected int rowCount(IngestionV2.MutateRequest request) {
        return (int) request.getDataBlock().getNumRows();
    }

    @Override
    protected Buffer acquireBuffer() throws IOException {
        Buffer newBuffer = flusher.acquireBuffer();
        // The callback is registered only when the stream supports a row pool. Each callback
        // belongs to the buffer it was registered on.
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

    @Override
    protected Task buildFlushTask(long batchId, Buffer buffer) {
        return new ArrowFlushTask(batchId, context, buffer, stream.getServerTokenMap(),
                this::nextChannel, rpcRequestCallback, listener, compressionType, compressionLevel);
    }

    @Override
    protected Task buildRetryTask(RetryMode retryMode, IngestionV2.MutateRequest request, IngestionV2.MutateResponse response) {
        return new ArrowStreamTask(this, retryThreadPool, retryRequestCnt, context,
                Constant.MUTATION_TIMEOUT, retryMode, request, response, this::nextChannel, rpcRequestCallback, listener);
    }

    @Override
    public Supplier<Void> reportLastRpcStatus(long startTime, int eventCount,
                                              IngestionV2.MutateRequest request, IngestionV2.MutateResponse response,
                                              Supplier<Supplier<Void>> supplierSupplier) throws IOException {
        // Example: SUCCESS first records the server tokens and then returns
        // supplierSupplier.get(). A code that retryAllowed accepts resends the whole request in
        // BATCH_REQUEST_MODE. Any other code throws an IOException naming the table, batch, code
        // and error message.
        IngestionV2.Code code = response.getStatus().getCode();
        if (context.isShowDebugLog()) {
            LOG.info("session {} batch {} with {} rows answered {} after {} ms", sessionId, request.getBatchId(),
                    eventCount, code, System.currentTimeMillis() - startTime);
        }
        if (code == IngestionV2.Code.SUCCESS) {
            updateServerToken(response);
            return supplierSupplier.get();
        }
        if (retryAllowed(request, Collections.singleton(code), code + ": " + response.getStatus().getErrorMessage())) {
            return sendStreamRequest(startTime, RetryMode.BATCH_REQUEST_MODE, request, response);
        }
        throw new IOException(String.format("table %s.%s batch %s failed with status %s: %s",
                request.getTableIdent().getSchemaName(), request.getTableIdent().getTableName(),
                request.getBatchId(), code, response.getStatus().getErrorMessage()));
    }

    /**
     * A non-empty token map takes precedence over the single token. If both the map and the single
     * token are empty, nothing changes.
     */
    private void updateServerToken(IngestionV2.MutateResponse response) {
        if (response.getServerTokensCount() > 0) {
            stream.getServerTokenMap().update(response.getServerTokensMap());
        } else if (!response.getServerToken().isEmpty()) {
            stream.safeSetServerToken(response.getServerToken());
        }
    }

    /**
     * For a table that requires a commit, what was acknowledged is then committed with the workers'
     * server tokens, and the next writes start new ones.
     */
    @Override
    public synchronized void flush() throws IOException {
        // super.flush runs first, so the commit covers what the base flush acknowledged. The
        // commit runs only if the table requires one and at least one server token exists.
        super.flush();
        ServerTokenMap serverTokenMap = stream.getServerTokenMap();
        if (stream.getTable().getMeta().isRequireCommit() && !serverTokenMap.getServerTokens().isEmpty()) {
            long commitId = client.asyncCommit(context.instanceId(), context.workspace(),
                    Collections.singletonList(new TableIdentifier(stream.getTable().getSchemaName(), stream.getTable().getTableName())),
                    Collections.singletonList(serverTokenMap));
            // resetServerToken runs only after checkCommitResult returns. If the check throws, the
            // tokens stay in place.
            client.checkCommitResult(context.instanceId(), context.workspace(), commitId);
            stream.resetServerToken();
        }
    }

    /**
     * Keeps the server side of the stream alive; at most one heartbeat of the table is pending.
     */
    @Override
    public CompletableFuture<IngestionV2.MutateResponse> heartbeat(IngestionV2.MutateRequest request) throws IOException {
        return heartbeatManager.asyncHeartbeat(HeartbeatManager.Identifier.build(
                stream.getTable().getSchemaName(), stream.getTable().getTableName()), request);
    }

    @Override
    protected void closeInternal() throws IOException {
        if (intervalFlushService != null) {
            // The timer is stopped before anything else closes, so it cannot start another send
            // during shutdown.
            intervalFlushService.shutdownNow();
        }
        // The heartbeat manager is closed first and the base closeInternal second, both through
        // Util.tryWithFinally.
        Util.tryWithFinally(heartbeatManager::close, super::closeInternal);
    }
}
