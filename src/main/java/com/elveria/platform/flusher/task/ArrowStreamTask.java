/*
 * Resends an already built mutate request after a delay, as a retry that shares a retry pool and
 * counter with other tasks. callInternal schedules the resend on the retry pool. When it runs, the
 * request's server tokens are refreshed from the session's current stream, and the request is
 * written to a freshly supplied channel. The shared counter is decremented when the task is
 * skipped and when the scheduled body finishes, and the listener is notified after each scheduled
 * run.
 */
package com.elveria.platform.flusher.task;

import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.ArrowStream;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.common.NotifyScheduledExecutorService;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.flusher.buffer.Buffer;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class ArrowStreamTask extends AbstractTask {

    private NotifyScheduledExecutorService retryThreadPool;
    private AtomicInteger retryRequestCnt;
    private Session session;
    private long batchId;
    private ClientContext context;
    /**
     * Delay in milliseconds before the resend runs.
     */
    private long internalMs;
    private RetryMode retryMode;
    private IngestionV2.MutateRequest request;
    private IngestionV2.MutateResponse response;
    private Supplier<ChannelManager.ChannelData<IngestionV2.MutateRequest>> channelDataSupplier;
    private RpcRequestCallback<IngestionV2.MutateRequest> rpcRequestCallback;
    private Listener listener;

    public ArrowStreamTask(Session session, NotifyScheduledExecutorService retryThreadPool, AtomicInteger retryRequestCnt,
                           ClientContext context, long internalMs, RetryMode retryMode, IngestionV2.MutateRequest request,
                           IngestionV2.MutateResponse response, Supplier<ChannelManager.ChannelData<IngestionV2.MutateRequest>> channelDataSupplier,
                           RpcRequestCallback<IngestionV2.MutateRequest> rpcRequestCallback, Listener listener) {
        this.batchId = request.getBatchId();
        this.context = context;
        this.session = session;
        this.retryRequestCnt = retryRequestCnt;
        this.retryThreadPool = retryThreadPool;
        this.internalMs = internalMs;
        this.retryMode = retryMode;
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
        // The task carries a prebuilt request, so there is no buffer to return.
        return null;
    }

    @Override
    public CompletableFuture<?> skipCall(Throwable t) {
        try {
            return super.skipCall(t);
        } finally {
            // Decremented in finally so the count drops even if the parent skip throws.
            retryRequestCnt.decrementAndGet();
        }
    }

    @Override
    public void callInternal() throws Exception {
        // callInternal returns at once; the resend and any failure happen later on a retry pool
        // thread.
        retryThreadPool.schedule(() -> {
            try {
                // Only these two retry modes resend; for any other mode the body only updates the
                // counter and notifies the listener.
                if (retryMode == RetryMode.BATCH_REQUEST_MODE || retryMode == RetryMode.ROW_REQUEST_MODE) {
                    ChannelManager.ChannelData<IngestionV2.MutateRequest> channelData = channelDataSupplier.get();
                    this.rpcRequestCallback.setTargetHost(channelData.hostPort.toString());

                    ServerTokenMap serverTokenMap = ((ArrowStream) session.getStream()).getServerTokenMap();
                    // Tokens come from the stream's current map rather than from the old request,
                    // so a retry carries the latest tokens. With no map or an empty map, both
                    // token fields are cleared.
                    if (serverTokenMap != null && !serverTokenMap.getServerTokens().isEmpty()) {
                        if (serverTokenMap.isLegacyServerTokenRequired()) {
                            // Sets the legacy token and replaces the whole token map with the
                            // current one.
                            this.request = this.request.toBuilder()
                                    .setServerToken(serverTokenMap.getLegacyServerToken())
                                    .clearServerTokens()
                                    .putAllServerTokens(serverTokenMap.getServerTokens())
                                    .build();
                        } else {
                            // The legacy token is cleared so a stale value from the first send is
                            // not resent.
                            this.request = this.request.toBuilder()
                                    .clearServerToken()
                                    .clearServerTokens()
                                    .putAllServerTokens(serverTokenMap.getServerTokens())
                                    .build();
                        }
                    } else {
                        this.request = this.request.toBuilder()
                                .clearServerToken()
                                .clearServerTokens()
                                .build();
                    }

                    // Same hand-off order as the first send: callback first, then the serialized
                    // write, with onFailure if the write throws.
                    this.rpcRequestCallback.onSuccess(request, future);
                    try {
                        synchronized (channelData.streamObserver) {
                            channelData.streamObserver.onNext(request);
                        }
                    } catch (Throwable t) {
                        this.rpcRequestCallback.onFailure(request, future, t);
                    }
                }
            } catch (Throwable t) {
                // Any other failure, such as a session stream that is not an ArrowStream,
                // completes the future exceptionally instead of being lost on the pool thread.
                future.completeExceptionally(t);
            } finally {
                // Runs on every path of the scheduled body, so the count of pending retries drops
                // and the listener hears of each run.
                retryRequestCnt.decrementAndGet();
                listener.onRetryTrigger();
            }
        }, this.internalMs, TimeUnit.MILLISECONDS);
    }
}
