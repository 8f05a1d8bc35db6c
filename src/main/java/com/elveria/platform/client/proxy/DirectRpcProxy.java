/*
 * Sends controller RPCs straight over a gRPC channel to the first configured controller address.
 * open builds the channel through ChannelManager, wraps it in a reference-counted observer, and
 * creates the v1 and v2 future stubs. Each call first validates the channel, rebuilding the stubs
 * and observer if the channel is recovered. It then picks the stub method from the request's
 * protobuf type and bridges the resulting ListenableFuture to a CompletableFuture on a single
 * daemon executor. close shuts down the channel manager, then the executor, then the base class.
 */
package com.elveria.platform.client.proxy;

import com.elveria.platform.client.ReferenceCountedStreamObserver;
import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.common.CZException;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.connection.ChannelManager.ChannelData;
import com.elveria.platform.connection.ChannelOptions;
import com.elveria.platform.util.Pair;

import cz.calvadex.ingestion.IGSControllerServiceGrpc;
import cz.calvadex.ingestion.Ingestion.GatewayRequest;
import cz.calvadex.ingestion.Ingestion.MethodEnum;
import cz.calvadex.ingestion.v2.IngestionControllerServiceGrpc;
import cz.calvadex.ingestion.v2.IngestionV2.CheckCommitResultRequest;
import cz.calvadex.ingestion.v2.IngestionV2.CloseStreamRequest;
import cz.calvadex.ingestion.v2.IngestionV2.CommitBulkLoadStreamRequest;
import cz.calvadex.ingestion.v2.IngestionV2.CommitRequest;
import cz.calvadex.ingestion.v2.IngestionV2.CreateBulkLoadStreamRequest;
import cz.calvadex.ingestion.v2.IngestionV2.CreateOrGetStreamRequest;
import cz.calvadex.ingestion.v2.IngestionV2.FinishBulkLoadStreamWriterRequest;
import cz.calvadex.ingestion.v2.IngestionV2.GetBulkLoadStreamRequest;
import cz.calvadex.ingestion.v2.IngestionV2.GetBulkLoadStreamStsTokenRequest;
import cz.calvadex.ingestion.v2.IngestionV2.GetRouteWorkersRequest;
import cz.calvadex.ingestion.v2.IngestionV2.MaintainTabletRequest;
import cz.calvadex.ingestion.v2.IngestionV2.OpenBulkLoadStreamWriterRequest;
import cz.calvadex.ingestion.v2.IngestionV2.SchemaChangeRequest;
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

public class DirectRpcProxy extends AbstractRpcProxy {

    /**
     * Controller (host, port) pairs from the context; the constructor rejects an empty list and
     * only the first entry is ever connected.
     */
    private final List<Pair<String, Integer>> crlAddrs;

    /**
     * Single daemon thread that completes the CompletableFutures, so result callbacks for all
     * calls run one at a time.
     */
    private ExecutorService executorService;
    private ManagedChannel channel;
    private RequestStreamObserver streamObserver;
    private IGSControllerServiceGrpc.IGSControllerServiceFutureStub stubV1;
    private IngestionControllerServiceGrpc.IngestionControllerServiceFutureStub stubV2;
    private ChannelManager<?> channelManager;
    private Pair<String, Integer> activeAddr;

    public DirectRpcProxy(ClientContext context) {
        super(context);
        crlAddrs = context.crlAddrs();
        Preconditions.checkArgument(!CollectionUtils.isEmpty(crlAddrs), "rpc proxy connect context not contains crl address.");
    }

    @Override
    public void open() {
        // Runs the base open first so the HTTP client and token cache exist before the channel is
        // built.
        super.open();
        executorService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat("rpc-proxy-executor-%d").setDaemon(true).build());
        activeAddr = crlAddrs.get(0);
        channelManager = new ChannelManager.Builder().build();
        // The stubs created just below use the channel this callback stores, so the callback must
        // have run by the time buildChannelInternal returns.
        channelManager.buildChannelInternal(ChannelOptions.Builder.build(null), activeAddr.getFirst(), activeAddr.getSecond(), channel -> {
                    this.channel = channel;
                    streamObserver = new ReferenceCountedStreamObserver<>(channel, null, null);
                    return streamObserver;
                }
        );
        stubV1 = IGSControllerServiceGrpc.newFutureStub(channel);
        stubV2 = IngestionControllerServiceGrpc.newFutureStub(channel);
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        // The channel is closed before the executor, so listeners for calls still in flight can
        // still run while the executor drains.
        if (channelManager != null) {
            channelManager.close(wait_time_ms);
        }
        try {
            if (executorService != null) {
                executorService.shutdown();
                // Waits up to wait_time_ms and forces shutdownNow if the executor has not stopped;
                // an interrupt is only logged, and the base close still runs.
                boolean terminal = executorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                if (!terminal) {
                    executorService.shutdownNow();
                    executorService = null;
                }
            }
        } catch (InterruptedException ite) {
            LOG.warn("executor service close failed.", ite);
        }
        super.close(wait_time_ms);
    }

    @Override
    public <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(MethodEnum method, T request) throws IOException {
        showDebugLog(context.isShowDebugLog(), "rpc proxy call async with crl addr: {} \n method: {} \n request: \n{}", activeAddr, method, request);
        CompletableFuture<R> future = new CompletableFuture<>();
        ListenableFuture<R> listenableFuture = stubRpcCall(method, request);
        // The listener runs on the executor once the RPC finishes, so get() returns without
        // blocking. Any failure is wrapped in a CZException that names the method.
        listenableFuture.addListener(() -> {
            try {
                future.complete(listenableFuture.get());
            } catch (Exception ex) {
                String err_msg = String.format("rpc proxy call async method %s failed. Error detail is:%s", method, ex.getMessage());
                future.completeExceptionally(new CZException(err_msg, ex));
            }
        }, executorService);
        return future;
    }

    private <T extends AbstractMessage, R extends AbstractMessage> ListenableFuture<R> stubRpcCall(MethodEnum method, T request) throws IOException {
        //check whether channel is normal, if error, try to recovery it.
        channelManager.validChannelActiveWithMaxRetry(ChannelData.of(0, activeAddr, streamObserver), 2, channel -> {
                    stubV1 = IGSControllerServiceGrpc.newFutureStub(channel);
                    stubV2 = IngestionControllerServiceGrpc.newFutureStub(channel);
                    streamObserver = new ReferenceCountedStreamObserver<>(channel, null, null);
                    return streamObserver;
                }
        );

        ListenableFuture<R> listenableFuture = null;
        // Dispatch goes by request type: GatewayRequest uses the v1 stub and every other type uses
        // v2. The method argument matters only for CommitRequest.
        if (request instanceof GatewayRequest) {
            listenableFuture = (ListenableFuture<R>) stubV1.gatewayRpcCall((GatewayRequest) request);
        } else if (request instanceof CreateOrGetStreamRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.createOrGetStream((CreateOrGetStreamRequest) request);
        } else if (request instanceof CloseStreamRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.closeStream((CloseStreamRequest) request);
        } else if (request instanceof GetRouteWorkersRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.getRouteWorkers((GetRouteWorkersRequest) request);
        } else if (request instanceof CommitRequest) {
            // A CommitRequest must come with COMMIT_V2 for a synchronous commit or ASYNC_COMMIT_V2
            // for an asynchronous one; any other method throws IllegalArgumentException.
            Preconditions.checkArgument(method == MethodEnum.COMMIT_V2 || method == MethodEnum.ASYNC_COMMIT_V2,
                    String.format("method need acquire COMMIT_V2 or ASYNC_COMMIT_V2. now is %s", method));
            if (method == MethodEnum.COMMIT_V2) {
                listenableFuture = (ListenableFuture<R>) stubV2.commit((CommitRequest) request);
            } else {
                listenableFuture = (ListenableFuture<R>) stubV2.asyncCommit((CommitRequest) request);
            }
        } else if (request instanceof CheckCommitResultRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.checkCommitResult((CheckCommitResultRequest) request);
        } else if (request instanceof MaintainTabletRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.maintainTablets((MaintainTabletRequest) request);
        } else if (request instanceof CreateBulkLoadStreamRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.createBulkLoadStream((CreateBulkLoadStreamRequest) request);
        } else if (request instanceof CommitBulkLoadStreamRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.commitBulkLoadStream((CommitBulkLoadStreamRequest) request);
        } else if (request instanceof GetBulkLoadStreamRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.getBulkLoadStream((GetBulkLoadStreamRequest) request);
        } else if (request instanceof OpenBulkLoadStreamWriterRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.openBulkLoadStreamWriter((OpenBulkLoadStreamWriterRequest) request);
        } else if (request instanceof FinishBulkLoadStreamWriterRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.finishBulkLoadStreamWriter((FinishBulkLoadStreamWriterRequest) request);
        } else if (request instanceof GetBulkLoadStreamStsTokenRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.getBulkLoadStreamStsToken((GetBulkLoadStreamStsTokenRequest) request);
        } else if (request instanceof SchemaChangeRequest) {
            listenableFuture = (ListenableFuture<R>) stubV2.handleSchemaChange((SchemaChangeRequest) request);
        } else {
            // Unlisted request types fail here, after the channel check but before any RPC is
            // sent.
            throw new UnsupportedOperationException("not support request type: " + request.getClass().getSimpleName());
        }
        return listenableFuture;
    }

    @Override
    public CompletableFuture<String> dummyValidAsync(String request) throws IOException {
        // No RPC is made: the request is masked in the log and returned in an already-completed
        // future.
        showDebugLog(context.isShowDebugLog(), "rpc proxy dummyValid with crl addr: {} \n request: \n{}", activeAddr, "******");
        CompletableFuture<String> future = new CompletableFuture<>();
        future.complete(request);
        return future;
    }

}
