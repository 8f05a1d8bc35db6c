/*
 * Retries a multi-table mutate request after a delay on a scheduled pool. call schedules the
 * resend and returns the inherited future at once. When the delay elapses, the whole request is
 * resent if the response lists no per-table results. Otherwise only the table requests whose
 * result lacks a status or is not SUCCESS are resent, with a fresh write timestamp. Any failure
 * inside the retry is stored on the session as the root cause, and the shared retry counter is
 * decremented once per attempt whatever the outcome.
 */
package com.elveria.platform.flusher;

import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.RetryMode;

import cz.calvadex.ingestion.v2.IngestionV2;

import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiStreamTask extends AbstractTask {
    private ScheduledExecutorService retryThreadPool;
    private AtomicInteger retryRequestCnt;
    private Session session;
    private long batchId;
    private ClientContext context;
    private long internalMs;
    private RetryMode retryMode;
    private IngestionV2.MultiMutateRequest request;
    private IngestionV2.MultiMutateResponse response;
    private StreamObserver<IngestionV2.MultiMutateRequest> observer;
    private RpcRequestCallback<IngestionV2.MultiMutateRequest> rpcRequestCallback;

    public MultiStreamTask(Session session,
                           ScheduledExecutorService retryThreadPool,
                           AtomicInteger retryRequestCnt,
                           ClientContext context,
                           long internalMs,
                           RetryMode retryMode,
                           IngestionV2.MultiMutateRequest request,
                           IngestionV2.MultiMutateResponse response,
                           StreamObserver<IngestionV2.MultiMutateRequest> observer,
                           RpcRequestCallback<IngestionV2.MultiMutateRequest> rpcRequestCallback) {
        this.batchId = request.getBatchId();
        this.context = context;
        this.session = session;
        this.retryRequestCnt = retryRequestCnt;
        this.retryThreadPool = retryThreadPool;
        this.internalMs = internalMs;
        this.retryMode = retryMode;
        this.request = request;
        this.response = response;
        this.observer = observer;
        this.rpcRequestCallback = rpcRequestCallback;
    }

    @Override
    public long getId() {
        return batchId;
    }

    /**
     * Retry tasks hold no buffer; they work from the recorded request and response.
     */
    @Override
    public Buffer getBuffer() {
        return null;
    }

    @Override
    public CompletableFuture<?> call() throws Exception {
        // internalMs is the delay in milliseconds before the resend body runs. The ScheduledFuture
        // is discarded, so results flow only through the callback and the session.
        retryThreadPool.schedule(()-> {
            try {
                // Only these two modes resend; for any other mode the scheduled body does nothing
                // but decrement the counter.
                if (retryMode == RetryMode.BATCH_REQUEST_MODE || retryMode == RetryMode.ROW_REQUEST_MODE) {
                    // no per-table responses: resend the whole request
                    if (response.getMutateResponsesList().isEmpty()) {
                        rpcRequestCallback.onSuccess(request, future);
                        synchronized (observer) {
                            observer.onNext(request);
                        }
                    } else {
                        IngestionV2.MultiMutateRequest.Builder builder =
                                request.toBuilder().clearMutateRequests();

                        // resend only the table requests that did not succeed
                        for (int index = 0; index < response.getMutateResponsesList().size(); ++index) {
                            IngestionV2.MutateResponse mutateResponse = response.getMutateResponses(index);
                            if (!mutateResponse.hasStatus() || mutateResponse.getStatus().getCode() != IngestionV2.Code.SUCCESS) {
                                builder.addMutateRequests(request.getMutateRequests(index));
                            }
                        }

                        // The retry gets a fresh write timestamp, while toBuilder keeps the batch
                        // id and other outer fields of the original request.
                        builder.setWriteTimestamp(System.currentTimeMillis());

                        IngestionV2.MultiMutateRequest retryRequest = builder.build();
                        rpcRequestCallback.onSuccess(retryRequest, future);
                        synchronized (observer) {
                            observer.onNext(retryRequest);
                        }
                    }
                }
            } catch (Throwable t) {
                // Errors are not rethrown; they are recorded on the session wrapped in an
                // IOException.
                session.setRootCause(new IOException(t));
            } finally {
                // Runs on every path, so each scheduled attempt lowers the shared counter exactly
                // once.
                retryRequestCnt.decrementAndGet();
            }
        }, internalMs, TimeUnit.MILLISECONDS);

        return future;
    }
}
