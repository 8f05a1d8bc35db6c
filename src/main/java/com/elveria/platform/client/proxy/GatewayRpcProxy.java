/*
 * Sends protobuf RPC calls as JSON over HTTP POST to a gateway endpoint and turns the replies back
 * into protobuf messages, with a 120 second timeout on each call. open creates a small scheduler
 * pool that both async calls use to arm their timeouts, so open must run before either call, and
 * close shuts that pool down before handing off to the parent. rpcProxyCallAsync wraps the
 * caller's request in a gateway envelope using RequestConstructor and unwraps the gateway reply
 * using ResponseConstructor, while dummyValidAsync passes strings through unchanged. Each call
 * returns its own future, completed from the HTTP future's callback, which also cancels the
 * pending timeout.
 */
package com.elveria.platform.client.proxy;

import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.common.Constant;
import com.elveria.platform.util.StringUtil;

import cz.calvadex.ingestion.Ingestion;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.AbstractMessage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GatewayRpcProxy extends AbstractRpcProxy {
    /**
     * Path of the envelope endpoint that carries every typed RPC; it goes through refineTargetUrl
     * before each POST to context.url().
     */
    private static final String gatewayEndpoint = "/igs/gatewayEndpoint";
    private static final String getDummyValidEndpoint = "/igs/dummyValid";
    /**
     * Created in open and set to null in close; every in-flight call shares it to schedule its
     * timeout task, so calls made before open or after close have no scheduler.
     */
    private ScheduledExecutorService scheduledExecutorService;

    public GatewayRpcProxy(ClientContext context) {
        super(context);
    }

    @Override
    public void open() {
        super.open();
        // Daemon threads keep a pending timeout from holding the JVM open at exit; the four
        // threads only run timeout tasks, which complete a future and return.
        scheduledExecutorService = Executors.newScheduledThreadPool(4,
            new ThreadFactoryBuilder().setNameFormat("http-timeout-thread-%d").setDaemon(true).build());
    }

    @Override
    public <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(
            Ingestion.MethodEnum method, T request) throws IOException {
        // Two JSON layers: the typed request is printed to JSON and stored as a string in the
        // envelope's message field, next to the numeric method id and version info, then the whole
        // envelope is printed to JSON as the POST body.
        String jsonString = RequestConstructor.toReqString(
            Ingestion.GatewayRequest.newBuilder()
            .setMethodEnumValue(method.getNumber())
            .setMessage(RequestConstructor.toReqString(request))
            .setVersionInfo(Ingestion.VersionInfo.newBuilder()
                    .setName(Constant.getVersionName())
                    .setVersion(0).build())
                .build());
        Map<String, String> headers = this.buildRequestHeaders();
        CompletableFuture<R> future = new CompletableFuture<>();
        // The cast lets the timeout task below complete the HTTP future itself; a
        // CompletableFuture completes only once, so whichever of the response or the timeout comes
        // first decides the outcome.
        CompletableFuture<String> httpFuture = (CompletableFuture<String>) httpClient.callRestAPIAsync(context.url(),
                refineTargetUrl(GatewayRpcProxy.gatewayEndpoint), "POST", headers, jsonString);
        // After 120 seconds the HTTP future is failed with a TimeoutException whose text has the
        // body passed through replaceSensitiveInfo; if the response has already arrived, this
        // completion attempt has no effect.
        ScheduledFuture<?> timeoutFuture = scheduledExecutorService.schedule(() -> {
            httpFuture.completeExceptionally(new TimeoutException(
                    String.format("get http response timeout with request \n%s method %s\n.",
                            StringUtil.replaceSensitiveInfo(jsonString), method)));
        }, 120, TimeUnit.SECONDS);

        // Runs on the default async executor rather than on the thread that completed the HTTP
        // future, so parsing runs on neither the HTTP client's thread nor the timeout scheduler's
        // thread.
        httpFuture.whenCompleteAsync((s, throwable) -> {
            try {
                if (throwable != null) {
                    future.completeExceptionally(throwable);
                } else {
                    try {
                        // The body is first read as the gateway envelope; a status that is present
                        // but not SUCCESS becomes an IOException carrying the gateway's message,
                        // and a reply with no status counts as success.
                        Ingestion.GatewayResponse gatewayResponse = ResponseConstructor.getResponse(
                                Ingestion.MethodEnum.GATEWAY_RPC_CALL, s);
                        if (gatewayResponse.hasStatus() &&
                                !(gatewayResponse.getStatus().getCode() == Ingestion.Code.SUCCESS)) {
                            throw new IOException(gatewayResponse.getStatus().getMessage());
                        }
                        // The inner message string is parsed as the response type mapped to the
                        // same method; R must be that type or the caller gets a ClassCastException
                        // when it uses the result.
                        R response = ResponseConstructor.getResponse(method, gatewayResponse.getMessage());
                        future.complete(response);
                    } catch (Throwable t) {
                        future.completeExceptionally(t);
                    }
                }
            } finally {
                // Cancels the timeout once the response path finishes, so the scheduled task does
                // not wait out the rest of the 120 seconds; this is skipped when the timeout task
                // has already run to completion.
                if (!timeoutFuture.isCancelled() && !timeoutFuture.isDone()) {
                    timeoutFuture.cancel(true);
                }
            }
        });
        return future;
    }

    /**
     * for get dummy response with http header information.
     *
     * @param request http request body.
     * @return http response content
     */
    @Override
    public CompletableFuture<String> dummyValidAsync(String request) throws IOException {
        // The request string is sent as the body unchanged and the raw response text is returned,
        // with no envelope and no status check.
        String jsonString = request;
        Map<String, String> headers = this.buildRequestHeaders();
        CompletableFuture<String> future = new CompletableFuture<>();
        CompletableFuture<String> httpFuture = (CompletableFuture<String>) httpClient.callRestAPIAsync(context.url(),
                refineTargetUrl(GatewayRpcProxy.getDummyValidEndpoint), "POST", headers, jsonString);
        ScheduledFuture<?> timeoutFuture = scheduledExecutorService.schedule(
                () -> {
                    httpFuture.completeExceptionally(
                            new TimeoutException(
                                    String.format("get http response timeout. %s", request)
                            )
                    );
                },
                120,
                TimeUnit.SECONDS
        );

        httpFuture.whenCompleteAsync((s, throwable) -> {
            try {
                if (throwable != null) {
                    future.completeExceptionally(throwable);
                } else {
                    try {
                        future.complete(s);
                    } catch (Throwable t) {
                        future.completeExceptionally(t);
                    }
                }
            } finally {
                if (!timeoutFuture.isCancelled() && !timeoutFuture.isDone()) {
                    timeoutFuture.cancel(true);
                }
            }
        });
        return future;
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        if (scheduledExecutorService != null) {
            // A ScheduledThreadPoolExecutor by default still runs queued delayed tasks after
            // shutdown, so while calls are in flight awaitTermination can wait the full
            // wait_time_ms before shutdownNow drops the remaining timeouts.
            scheduledExecutorService.shutdown();
            try {
                boolean closed = scheduledExecutorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                if (!closed) {
                    scheduledExecutorService.shutdownNow();
                }
            } catch (InterruptedException ite) {
                // An interrupt during the wait is logged and swallowed, leaving the pool shut down
                // but possibly not terminated, and the parent is still closed.
                LOG.warn("ignore executor termination.", ite);
            } finally {
                // Nulling the field makes a second close skip the executor steps.
                scheduledExecutorService = null;
            }
        }
        super.close(wait_time_ms);
    }
}
