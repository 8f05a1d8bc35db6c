/*
 * Sends protobuf RPCs to a router gateway over HTTP POST and turns the replies into futures that
 * fail if no answer arrives within 120 seconds. rpcProxyCallAsync wraps the request in a gateway
 * envelope and unwraps the reply into the method's response type. dummyValidAsync posts a raw
 * string and returns the body as it is. Both rely on one scheduled executor, which only fires
 * timeouts, is created in open and is shut down in close.
 */
package com.elveria.platform.client.proxy.router;

import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.proxy.AbstractRpcProxy;
import com.elveria.platform.client.proxy.RequestConstructor;
import com.elveria.platform.client.proxy.ResponseConstructor;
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

public class RouterGatewayRpcProxy extends AbstractRpcProxy {
    private final static String routerEndpoint = "/igs/routerEndpoint";
    private final static String getDummyValidEndpoint = "/igs/dummyValid";

    /**
     * Null before open and after close, so a call made at either time fails when it schedules its
     * timeout.
     */
    private ScheduledExecutorService scheduledExecutorService;

    public RouterGatewayRpcProxy(ClientContext context) {
        super(context);
    }

    @Override
    public void open() {
        super.open();
        // The threads are daemons, so pending timeouts never keep the JVM running.
        scheduledExecutorService = Executors.newScheduledThreadPool(4,
                new ThreadFactoryBuilder().setNameFormat("http-timeout-thread-%d").setDaemon(true).build());
    }

    @Override
    public <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(Ingestion.MethodEnum method,
                                                                                                         T request) throws IOException {
        // The request is serialized twice: first the caller's message becomes the envelope's
        // message string, then the envelope, carrying the method number and version 0, becomes the
        // POST body.
        String jsonString = RequestConstructor.toReqString(
                Ingestion.GatewayRequest.newBuilder().setMethodEnumValue(method.getNumber())
                        .setMessage(RequestConstructor.toReqString(request))
                        .setVersionInfo(Ingestion.VersionInfo.newBuilder().setName(Constant.getVersionName()).setVersion(0).build())
                        .build());

        Map<String, String> headers = buildRequestHeaders();
        CompletableFuture<R> future = new CompletableFuture<>();
        // The cast requires callRestAPIAsync to return a CompletableFuture of the body text.
        CompletableFuture<String> httpFuture =
                (CompletableFuture<String>) httpClient.callRestAPIAsync(context.url(), refineTargetUrl(routerEndpoint), "POST", headers,
                        jsonString);
        // After 120 seconds the HTTP future fails with a TimeoutException that quotes the request
        // after replaceSensitiveInfo; if the reply came first, this does nothing.
        ScheduledFuture<?> timeoutFuture = scheduledExecutorService.schedule(() -> {
            httpFuture.completeExceptionally(
                    new TimeoutException(
                            String.format("get http response timeout with request \n%s method %s\n.",
                                    StringUtil.replaceSensitiveInfo(jsonString), method)));
        }, 120, TimeUnit.SECONDS);
        httpFuture.whenCompleteAsync((s, throwable) -> {
            try {
                if (throwable != null) {
                    future.completeExceptionally(throwable);
                } else {
                    try {
                        Ingestion.GatewayResponse gatewayResponse =
                                (Ingestion.GatewayResponse) ResponseConstructor.getResponse(Ingestion.MethodEnum.GATEWAY_RPC_CALL, s);
                        // A reply with no status counts as success, while any code other than
                        // SUCCESS fails the future with an IOException carrying the gateway's
                        // message.
                        if (gatewayResponse.hasStatus() && gatewayResponse.getStatus().getCode() != Ingestion.Code.SUCCESS) {
                            throw new IOException(gatewayResponse.getStatus().getMessage());
                        }

                        // The inner string is decoded with the original method, so the unchecked
                        // cast holds only when R is that method's response type.
                        R response = (R) ResponseConstructor.getResponse(method, gatewayResponse.getMessage());
                        future.complete(response);
                    } catch (Throwable t) {
                        future.completeExceptionally(t);
                    }
                }
            } finally {
                // This runs after success, failure or timeout, so no timer outlives its request; a
                // timer that has already fired is done and is left alone.
                if (!timeoutFuture.isCancelled() && !timeoutFuture.isDone()) {
                    timeoutFuture.cancel(true);
                }
            }
        });
        return future;
    }


    /**
     * Uses the same timeout and cleanup as rpcProxyCallAsync, but with no envelope and no status
     * check, so the body string is passed through unchanged.
     */
    @Override
    public CompletableFuture<String> dummyValidAsync(String request) throws IOException {
        String jsonString = request;
        Map<String, String> headers = buildRequestHeaders();
        CompletableFuture<String> future = new CompletableFuture<>();
        CompletableFuture<String> httpFuture =
                (CompletableFuture<String>) httpClient.callRestAPIAsync(context.url(), refineTargetUrl(getDummyValidEndpoint), "POST",
                        headers, jsonString);
        ScheduledFuture<?> timeoutFuture = scheduledExecutorService.schedule(() -> {
            httpFuture.completeExceptionally(
                    new TimeoutException(String.format("get http response timeout. %s", request)));
        }, 120, TimeUnit.SECONDS);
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
            scheduledExecutorService.shutdown();
            try {
                // Delayed timeout tasks still run after shutdown by default, so with requests in
                // flight this can wait the full wait_time_ms before shutdownNow drops them.
                boolean closed = scheduledExecutorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                if (!closed) {
                    scheduledExecutorService.shutdownNow();
                }
            } catch (InterruptedException ite) {
                // An interrupt only logs a warning; the field is still cleared and the parent is
                // still closed.
                LOG.warn("ignore executor termination.", ite);
            } finally {
                scheduledExecutorService = null;
            }
        }

        super.close(wait_time_ms);
    }
}
