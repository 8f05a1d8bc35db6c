/*
 * Serves the router-only calls of the routing proxy over a gRPC future stub bound to the first
 * configured router address. open builds a single daemon executor, a channel through
 * ChannelManager, and the stub. Before each call, ChannelManager checks the channel and replaces
 * the stub and observer if it rebuilds it. The stub call then runs, and its result completes a
 * CompletableFuture on the executor. Only GetControllerAddressRequest is handled.
 */
package com.elveria.platform.client.proxy.router;

import com.elveria.platform.client.ReferenceCountedStreamObserver;
import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.common.CZException;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.connection.ChannelOptions;
import com.elveria.platform.util.Pair;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IGSRouterServiceGrpc;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.AbstractMessage;
import io.grpc.ManagedChannel;
import org.apache.commons.collections4.CollectionUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// rpc proxy based on stub(Non streaming).
public class RouterDirectRpcProxy extends AbstractRouterRpcProxy {

    /**
     * Router addresses from the context. The constructor rejects an empty list, and only the first
     * entry is used.
     */
    private final List<Pair<String, Integer>> routerAddrs;

    /**
     * Single daemon thread that completes each call's future, so completions run one at a time in
     * submission order.
     */
    private ExecutorService executorService;

    private ManagedChannel channel;

    private RequestStreamObserver streamObserver;

    private ChannelManager<?> channelManager;

    private Pair<String, Integer> activeAddr;

    /**
     * Replaced whenever the channel is rebuilt, so it must be read after the channel check in
     * stubRpcCall.
     */
    private IGSRouterServiceGrpc.IGSRouterServiceFutureStub routerStub;

    public RouterDirectRpcProxy(ClientContext context) {
        super(context);
        this.routerAddrs = context.crlAddrs();
        Preconditions.checkArgument(!CollectionUtils.isEmpty(this.routerAddrs), "rpc proxy connect context not contains router address.");
    }

    @Override
    public void open() {
        super.open();
        executorService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                .setNameFormat("router-rpc-proxy-executor-%d")
                .setDaemon(true)
                .build());
        // Only the first address is connected. The callback stores the channel and its observer,
        // and the stub built below reads that stored channel.
        activeAddr = routerAddrs.get(0);
        channelManager = new ChannelManager.Builder().build();
        channelManager.buildChannelInternal(ChannelOptions.Builder.build(null), activeAddr.getFirst(),
                activeAddr.getSecond(),
                channel -> {
                    this.channel = channel;
                    streamObserver = new ReferenceCountedStreamObserver(channel, null, null);
                    return streamObserver;
                });
        routerStub = IGSRouterServiceGrpc.newFutureStub(channel);
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        if (channelManager != null) {
            channelManager.close(wait_time_ms);
        }
        try {
            if (executorService != null) {
                executorService.shutdown();
                // Waits up to wait_time_ms for queued completions. If they have not finished by
                // then, shutdownNow drops pending tasks and interrupts the running one.
                boolean terminal = executorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                if (!terminal) {
                    executorService.shutdownNow();
                    executorService = null;
                }
            }
        } catch (InterruptedException ite) {
            // An interruption while waiting is logged, and closing continues with the parent's
            // close.
            LOG.warn("executor service close failed.", ite);
        }
        super.close(wait_time_ms);
    }

    private <T extends AbstractMessage, R extends AbstractMessage> ListenableFuture<R> stubRpcCall(
            T request) throws IOException {
        // Before each call, the channel for activeAddr is validated with at most 2 retries. If the
        // channel is rebuilt, the callback swaps in a new stub and observer, so the stub read just
        // below belongs to the new channel.
        channelManager.validChannelActiveWithMaxRetry(ChannelManager.ChannelData.of(0, activeAddr, streamObserver),
                2, channel -> {
                    routerStub = IGSRouterServiceGrpc.newFutureStub(channel);
                    streamObserver = new ReferenceCountedStreamObserver(channel, null, null);
                    return streamObserver;
                });

        ListenableFuture<R> listenableFuture = null;
        // Any other request type fails synchronously with UnsupportedOperationException, thrown
        // from the call itself rather than through the future.
        if (request instanceof IngestionV2.GetControllerAddressRequest) {
            listenableFuture = (ListenableFuture<R>) (ListenableFuture) routerStub.getControllerAddress((IngestionV2.GetControllerAddressRequest) request);
        } else {
            throw new UnsupportedOperationException("not support request type: " + request.getClass().getSimpleName());
        }
        return listenableFuture;
    }

    @Override
    protected <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> routerRpcProxyCallAsync(
            Ingestion.MethodEnum method, T request) throws IOException {
        showDebugLog(this.context.isShowDebugLog(), "rpc proxy call async with router addr: {} \n method: {} \n request: \n{}", this.activeAddr, method, request);
        CompletableFuture<R> future = new CompletableFuture<>();
        ListenableFuture<R> listenableFuture = stubRpcCall(request);
        // The listener runs only once the gRPC future is done, so get does not block. A failure is
        // wrapped in a CZException carrying the method and the cause's message.
        listenableFuture.addListener(() -> {
            try {
                future.complete(listenableFuture.get());
            } catch (Exception ex) {
                String err_msg = String.format("rpc proxy call async method %s failed. Error detail is:%s",
                        method, ex.getMessage());
                future.completeExceptionally(new CZException(err_msg, ex));
            }
        }, executorService);
        return future;
    }

    /**
     * Makes no network call: it returns an already completed future holding the request unchanged,
     * and the debug log masks the request.
     */
    @Override
    public CompletableFuture<String> dummyValidAsync(String request) throws IOException {
        showDebugLog(this.context.isShowDebugLog(), "rpc proxy dummyValid with router addr: {} \n request: \n{}", this.activeAddr, "******");
        CompletableFuture<String> future = new CompletableFuture<>();
        future.complete(request);
        return future;
    }
}
