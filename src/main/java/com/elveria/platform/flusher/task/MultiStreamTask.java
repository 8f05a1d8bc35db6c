/*
 * Retries a MultiMutateRequest after a delay on a separate thread pool. callInternal schedules one
 * attempt after internalMs. In batch or row retry mode it resends the whole request when the
 * earlier response has no per-table responses. Otherwise it resends only the sub-requests whose
 * responses did not succeed, with server tokens refreshed from the session's table. A failed
 * status outside the configured retry codes fails the future. The shared retry counter is
 * decremented when the scheduled attempt ends and also when the task is skipped, and the listener
 * is told after each attempt.
 */
package com.elveria.platform.flusher.task;

import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.multi.MultiTable;
import com.elveria.platform.common.NotifyScheduledExecutorService;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager.ChannelData;
import com.elveria.platform.flusher.buffer.Buffer;

import cz.calvadex.ingestion.v2.IngestionV2.Code;
import cz.calvadex.ingestion.v2.IngestionV2.MultiMutateRequest;
import cz.calvadex.ingestion.v2.IngestionV2.MultiMutateResponse;
import cz.calvadex.ingestion.v2.IngestionV2.MutateRequest;
import cz.calvadex.ingestion.v2.IngestionV2.MutateResponse;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class MultiStreamTask extends AbstractTask {
    private NotifyScheduledExecutorService retryThreadPool;
    private AtomicInteger retryRequestCnt;
    private Session session;
    private long batchId;
    private ClientContext context;
    private long internalMs;
    private Set<Integer> retryStatusCode;
    private RetryMode retryMode;
    private MultiMutateRequest request;
    private MultiMutateResponse response;
    private Supplier<ChannelData<MultiMutateRequest>> channelDataSupplier;
    private RpcRequestCallback<MultiMutateRequest> rpcRequestCallback;
    private Listener listener;

    public MultiStreamTask(Session session,
                           NotifyScheduledExecutorService retryThreadPool,
                           AtomicInteger retryRequestCnt,
                           ClientContext context,
                           long internalMs,
                           RetryMode retryMode,
                           Set<Integer> retryStatusCode,
                           MultiMutateRequest request,
                           MultiMutateResponse response,
                           Supplier<ChannelData<MultiMutateRequest>> channelDataSupplier,
                           RpcRequestCallback<MultiMutateRequest> rpcRequestCallback,
                           Listener listener) {
        // The id comes from the request being retried, so it matches the original batch.
        this.batchId = request.getBatchId();
        this.context = context;
        this.session = session;
        this.retryRequestCnt = retryRequestCnt;
        this.retryThreadPool = retryThreadPool;
        this.internalMs = internalMs;
        this.retryMode = retryMode;
        this.retryStatusCode = retryStatusCode;

        this.request = request;
        this.response = response;
        this.channelDataSupplier = channelDataSupplier;
        this.rpcRequestCallback = rpcRequestCallback;
        this.listener = listener;
    }

    @Override
    public long getId() {
        return batchId;
    }

    @Override
    public Buffer getBuffer() {
        // A retry has no buffer; it works only from the prebuilt request and the earlier response.
        return null;
    }

    @Override
    public CompletableFuture<?> skipCall(Throwable t) {
        // The decrement sits in finally, so the counter drops even if the parent's skipCall
        // throws.
        try {
            return super.skipCall(t);
        } finally {
            retryRequestCnt.decrementAndGet();
        }
    }

    @Override
    public void callInternal() throws Exception {
        retryThreadPool.schedule(() -> {
            try {
                // In any other retry mode the scheduled work sends nothing and leaves the future
                // as it is; only the counter and listener are updated.
                if (retryMode == RetryMode.BATCH_REQUEST_MODE
                        || retryMode == RetryMode.ROW_REQUEST_MODE) {
                    // With no per-table responses, the original request is resent unchanged,
                    // including its original write timestamp and tokens.
                    if (response.getMutateResponsesList().isEmpty()) {
                        ChannelData<MultiMutateRequest> channelData = channelDataSupplier.get();
                        rpcRequestCallback.setTargetHost(channelData.hostPort.toString());
                        rpcRequestCallback.onSuccess(request, future);
                        try {
                            //noinspection SynchronizationOnLocalVariableOrMethodParameter
                            synchronized (channelData.streamObserver) {
                                channelData.streamObserver.onNext(request);
                            }
                        } catch (Throwable t) {
                            rpcRequestCallback.onFailure(request, future, t);
                        }
                    } else {
                        // Resend only the failed sub-requests, with the current server tokens.
                        MultiMutateRequest.Builder builder = request.toBuilder().clearMutateRequests();
                        // The filtered retry gets a fresh write timestamp.
                        builder.setWriteTimestamp(System.currentTimeMillis());
                        ChannelData<MultiMutateRequest> channelData = channelDataSupplier.get();
                        rpcRequestCallback.setTargetHost(channelData.hostPort.toString());
                        // Response index i is matched to request sub-request i, so the responses
                        // must be in the same order as the sub-requests.
                        for (int index = 0; index < response.getMutateResponsesList().size(); index++) {
                            MutateResponse mutateResponse = response.getMutateResponses(index);
                            // A response with no status counts as failed and is retried.
                            if (!mutateResponse.hasStatus() || mutateResponse.getStatus().getCode() != Code.SUCCESS) {
                                // An empty retry set retries every failed code. Otherwise a single
                                // failed code outside the set aborts the whole retry, and the
                                // IOException is caught below to fail the future.
                                if (mutateResponse.hasStatus() && !retryStatusCode.isEmpty() && !retryStatusCode.contains(mutateResponse.getStatus().getCode().getNumber())) {
                                    throw new IOException(String.format("MutateResponse contains not retryable status. %s.", mutateResponse.getStatus()));
                                }
                                MutateRequest mutateRequest = request.getMutateRequests(index);
                                // Tokens are read from the session's current stream table, not
                                // from the old request.
                                MultiTable multiTable = (MultiTable)session.getStream().getTable();
                                String schemaName = mutateRequest.getTableIdent().getSchemaName();
                                String tableName = mutateRequest.getTableIdent().getTableName();
                                ServerTokenMap serverTokenMap = multiTable.getServerTokenMap(schemaName, tableName);
                                // No token map strips both token fields; a required legacy token
                                // sets the legacy field and replaces the map; otherwise the legacy
                                // field is cleared and only the map is replaced.
                                if (serverTokenMap == null) {
                                    mutateRequest = mutateRequest.toBuilder().clearServerToken().clearServerTokens().build();
                                } else if (serverTokenMap.isLegacyServerTokenRequired()) {
                                    mutateRequest = mutateRequest.toBuilder()
                                        .setServerToken(serverTokenMap.getLegacyServerToken())
                                        .clearServerTokens()
                                        .putAllServerTokens(serverTokenMap.getServerTokens())
                                        .build();
                                } else {
                                    mutateRequest = mutateRequest.toBuilder()
                                        .clearServerToken()
                                        .clearServerTokens()
                                        .putAllServerTokens(serverTokenMap.getServerTokens())
                                        .build();
                                }

                                builder.addMutateRequests(mutateRequest);
                            }
                        }

                        // If every response succeeded, this request carries no sub-requests and is
                        // still sent.
                        MultiMutateRequest retryRequest = builder.build();
                        rpcRequestCallback.onSuccess(retryRequest, future);
                        try {
                            //noinspection SynchronizationOnLocalVariableOrMethodParameter
                            synchronized (channelData.streamObserver) {
                                channelData.streamObserver.onNext(retryRequest);
                            }
                        } catch (Throwable t) {
                            rpcRequestCallback.onFailure(request, future, t);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any error in the attempt, including a non-retryable status, fails the future.
                future.completeExceptionally(t);
            } finally {
                // The counter and listener are updated whatever the outcome, including when
                // sending was skipped for another retry mode.
                retryRequestCnt.decrementAndGet();
                listener.onRetryTrigger();
            }
        }, internalMs, TimeUnit.MILLISECONDS);
    }
}
