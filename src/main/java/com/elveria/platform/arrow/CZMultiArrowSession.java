/*
 * Connects a MultiStream to the worker's MultiMutate RPC through a SyncFlusher with MULTI buffers.
 * reportLastRpcStatus pairs each sub-response with its sub-request by index and collects failures.
 * Sub-requests answered SUCCESS hand their server tokens to that table's token map. If nothing
 * failed, the caller's supplier is returned. If all failure codes may be retried, the request is
 * resent in BATCH_REQUEST_MODE; otherwise an IOException lists every failure.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.client.CZClient;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.common.Constant;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.flusher.SyncFlusher;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.flusher.task.MultiFlushTask;
import com.elveria.platform.flusher.task.MultiStreamTask;
import com.elveria.platform.flusher.task.Task;

import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionWorkerServiceGrpc;
import io.grpc.MethodDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Session of one MultiStream: each batch is one MultiMutateRequest (MultiFlushTask) holding a
 * MutateRequest per table, and the MultiMutateResponse answers each of them in order. The failed
 * sub-requests alone are sent again (MultiStreamTask) when all their codes are retryable; any
 * other failure fails the session. Flushing is always synchronous: the applying thread waits for
 * each acknowledgement.
 */
public class CZMultiArrowSession extends AbstractArrowSession<MultiStream, IngestionV2.MultiMutateRequest, IngestionV2.MultiMutateResponse> {

    private CZMultiArrowSession(CZClient client, MultiStream stream, Options options) {
        super(client, stream, options);
    }

    public static CZMultiArrowSession build(CZClient client, MultiStream stream, Options options) {
        CZMultiArrowSession session = new CZMultiArrowSession(client, stream, options);
        session.init();
        return session;
    }

    @Override
    public void init() {
        super.init();
        // Only a SyncFlusher is created here, so unlike CZArrowSession there is no background mode
        // and no interval timer.
        flusher = new SyncFlusher(options, Buffer.Type.MULTI);
        flusher.init();
        LOG.info("multi session {} init.", sessionId);
    }

    @Override
    protected MethodDescriptor<IngestionV2.MultiMutateRequest, IngestionV2.MultiMutateResponse> mutateMethod() {
        return IngestionWorkerServiceGrpc.getMultiMutateMethod();
    }

    @Override
    protected long requestBatchId(IngestionV2.MultiMutateRequest request) {
        return request.getBatchId();
    }

    @Override
    protected long responseBatchId(IngestionV2.MultiMutateResponse response) {
        return response.getBatchId();
    }

    @Override
    protected int rowCount(IngestionV2.MultiMutateRequest request) {
        // The row counts of all sub-requests are added up and then cast to int. For example,
        // tables with 10, 0 and 5 rows give 15.
        return (int) request.getMutateRequestsList().stream().mapToLong(r -> r.getDataBlock().getNumRows()).sum();
    }

    @Override
    protected Task buildFlushTask(long batchId, Buffer buffer) {
        return new MultiFlushTask(stream.getTable(), batchId, context, buffer,
                this::nextChannel, rpcRequestCallback, listener, compressionType, compressionLevel);
    }

    @Override
    protected Task buildRetryTask(RetryMode retryMode, IngestionV2.MultiMutateRequest request, IngestionV2.MultiMutateResponse response) {
        // The retryable codes configured in the options are converted to their numeric protobuf
        // values before being handed to MultiStreamTask.
        return new MultiStreamTask(this, retryThreadPool, retryRequestCnt, context, Constant.MUTATION_TIMEOUT, retryMode,
                options.getRequestFailedRetryStatus().getV2CodeList().stream().map(IngestionV2.Code::getNumber).collect(Collectors.toSet()),
                request, response, this::nextChannel, rpcRequestCallback, listener);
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
        // The top-level status counts only when there are no sub-responses. Once sub-responses
        // exist, the top-level code is not checked.
        if (response.getMutateResponsesCount() == 0 && response.getStatus().getCode() != IngestionV2.Code.SUCCESS) {
            failures.add(response.getStatus());
        }
        for (int index = 0; index < response.getMutateResponsesCount(); index++) {
            IngestionV2.MutateResponse mutateResponse = response.getMutateResponses(index);
            // A sub-response without a status counts as a failure. Example: three sub-requests
            // answered SUCCESS, X and SUCCESS give tokens to tables 0 and 2, and failures holds
            // [X].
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
        // Each failure becomes "code: message", and these strings are used both for the retry
        // decision and for the exception text.
        List<String> answers = failures.stream().map(s -> s.getCode() + ": " + s.getErrorMessage()).collect(Collectors.toList());
        // The codes are collected into a set, so repeated codes among the failures are passed to
        // retryAllowed once.
        if (retryAllowed(request, failures.stream().map(IngestionV2.ResponseStatus::getCode).collect(Collectors.toSet()), answers)) {
            return sendStreamRequest(startTime, RetryMode.BATCH_REQUEST_MODE, request, response);
        }
        throw new IOException(String.format("multi batch %s failed with status %s", request.getBatchId(), answers));
    }

    /**
     * A table released in the meantime has no token map, and its tokens are dropped.
     */
    private void updateServerToken(IngestionV2.TableIdentifier table, IngestionV2.MutateResponse response) {
        // The token map is looked up by the schema and table name that the sub-request carried.
        ServerTokenMap serverTokenMap = stream.getTable().getServerTokenMap(table.getSchemaName(), table.getTableName());
        if (serverTokenMap == null) {
            return;
        }
        // As in the single-table session, a non-empty token map takes precedence over the single
        // token, and an empty single token changes nothing.
        if (response.getServerTokensCount() > 0) {
            serverTokenMap.update(response.getServerTokensMap());
        } else if (!response.getServerToken().isEmpty()) {
            serverTokenMap.update(response.getServerToken());
        }
    }

    /**
     * Heartbeats keep single-table streams alive; a multi stream has none.
     */
    @Override
    public CompletableFuture<IngestionV2.MultiMutateResponse> heartbeat(IngestionV2.MultiMutateRequest request) {
        throw new UnsupportedOperationException("multi session not support heartbeat.");
    }
}
