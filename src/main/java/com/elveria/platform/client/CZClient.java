/*
 * Implements a client that opens ingestion streams against a remote service through an RpcProxy,
 * and also acts as an RpcProxy itself by forwarding async calls. validRpcProxyInit creates one
 * shared proxy lazily and close tears it down. Single-table streams, appends and bulk-load calls
 * use that shared proxy to register the table on the server, adopt the returned instance ID, then
 * poll for route workers until every tablet reports a host. Multi-table creation fans out per
 * table over an internal thread pool where each thread uses its own short-lived proxy. The calling
 * thread then joins on a latch and hands the deduplicated worker addresses to the stream's
 * session. Only protocol V2 is accepted for stream creation.
 */
package com.elveria.platform.client;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.bulkload.BulkLoadMetaData;
import com.elveria.platform.bulkload.BulkLoadStreamImpl;
import com.elveria.platform.client.api.ArrowStream;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.BulkLoadStream;
import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.FlushMode;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.api.Stream;
import com.elveria.platform.client.api.multi.MultiStream;
import com.elveria.platform.client.api.multi.MultiStreamImpl;
import com.elveria.platform.client.api.multi.MultiTable;
import com.elveria.platform.client.api.multi.MultiTablesOptions;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.client.proxy.RpcProxy;
import com.elveria.platform.util.Pair;
import com.elveria.platform.util.Util;

import cz.calvadex.ingestion.Ingestion;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.protobuf.AbstractMessage;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final public class CZClient implements RpcProxy, Client {
    private static final Logger LOG = LoggerFactory.getLogger(CZClient.class);
    String clientId;
    ClientContext clientContext;
    RpcProxy rpcProxy;
    /**
     * Set once the shared proxy exists; close checks it so closing an unopened client does
     * nothing, and clears it so the next call rebuilds the proxy.
     */
    volatile boolean initialized = false;
    /**
     * Volatile so the unsynchronized first null check in the double-checked locking of
     * initInternalExecutorService and closeInternalExecutorService sees a fully published pool.
     */
    volatile ExecutorService executorService;

    CZClient() {
    }

    @Override
    public synchronized void open() throws IOException {
        // Opening only builds and opens the shared proxy, and does nothing more once the client is
        // initialized.
        validRpcProxyInit();
    }

    @Override
    public synchronized void close(long wait_time_ms) throws IOException {
        // Nothing to release if the proxy was never created.
        if (!initialized) {
            return;
        }
        Util.tryWithFinally(
                () -> {
                    if (rpcProxy != null) {
                        rpcProxy.close(wait_time_ms);
                    }
                },
                () -> {
                    if (executorService != null) {
                        // Stops accepting tasks, waits up to the same wait_time_ms given to the
                        // proxy close, then interrupts whatever is still running.
                        executorService.shutdown();
                        try {
                            boolean closed = executorService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                            if (!closed) {
                                executorService.shutdownNow();
                            }
                        } catch (InterruptedException ignore) {
                        }
                    }
                    // Resetting these lets a later call through validRpcProxyInit create a fresh
                    // proxy, so a closed client can be used again.
                    executorService = null;
                    rpcProxy = null;
                    initialized = false;
                }
        );
    }

    private void initInternalExecutorService(int parallelSize) {
        if (executorService == null) {
            synchronized (this) {
                if (executorService == null) {
                    // Clamps the pool to between 8 and 64 threads: a parallelSize of 3 yields 8,
                    // 20 yields 20 and 100 yields 64.
                    int corePoolSize = Math.min(Math.max(8, parallelSize), 64);
                    // Core and maximum sizes are equal and the queue is unbounded, so extra tables
                    // wait in the queue instead of adding threads. The threads are daemons, so a
                    // pool left open does not keep the JVM alive.
                    executorService = new ThreadPoolExecutor(
                            corePoolSize,
                            corePoolSize,
                            10, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<Runnable>(),
                            new ThreadFactoryBuilder()
                                    .setNameFormat("multiStream-create-%d")
                                    .setDaemon(true)
                                    .build());
                    LOG.info("init internal multiStream executorService with corePoolSize {}", corePoolSize);
                }
            }
        }
    }

    private void closeInternalExecutorService() {
        if (executorService != null) {
            synchronized (this) {
                if (executorService != null) {
                    executorService.shutdown();
                    try {
                        // Fixed five-second grace period before remaining init tasks are
                        // interrupted.
                        boolean closed = executorService.awaitTermination(5000, TimeUnit.MILLISECONDS);
                        if (!closed) {
                            executorService.shutdownNow();
                        }
                    } catch (InterruptedException ignore) {
                    }
                    // Cleared so the next initMultiStreams call builds a pool sized for its own
                    // parallelism.
                    executorService = null;
                    LOG.info("close internal multiStream executorService.");
                }
            }
        }
    }

    @Override
    public void releaseResource(Stream stream) throws IOException {
        // Ensures the shared proxy exists before asking the server to close this table's stream.
        validRpcProxyInit();
        rpcProxy.closeStreamV2(
                clientContext.instanceId(),
                clientContext.workspace(),
                stream.getTable().getSchemaName(),
                stream.getTable().getTableName());
    }

    @Override
    public void releaseResource(MultiStream multiStream, String schemaName, String tableName) throws IOException {
        ProtocolType protocolType = multiStream.getProtocolType();
        // Fails with IllegalArgumentException before any server call is made.
        Preconditions.checkArgument(protocolType == ProtocolType.V2, "multiStream only support v2.");
        MultiTable multiTable = (MultiTable)multiStream.getTable();

        validRpcProxyInit();
        try {
            rpcProxy.closeStreamV2(
                    clientContext.instanceId(),
                    clientContext.workspace(),
                    schemaName,
                    tableName);
        } finally {
            // Runs in finally so the table is dropped from the local options and schema cache even
            // when the server-side close throws.
            multiStream.getMultiTablesOptions().removeTable(schemaName, tableName);
            multiTable.removeTableSchema(schemaName, tableName);
        }
    }

    @Override
    public ClientContext getClientContext() {
        return this.clientContext;
    }

    @Override
    public Stream createStream(String schemaName, String tableName, Integer tabletNum, Options options) throws IOException {
        LOG.info("start to create stream for schema [{}.{}] extra properties {}.", schemaName, tableName, options.getProperties());
        // Passes the requested tablet count to the stream through its options under
        // igs.tablet.num; a null count leaves the properties untouched.
        if (tabletNum != null) {
            options.getProperties().put("igs.tablet.num", tabletNum);
        }
        // Only V2 is handled; any other protocol type throws UnsupportedOperationException.
        switch (options.getProtocolType()) {
            case V2:
                return createArrowRowStream(schemaName, tableName, tabletNum, options);
            default:
                throw new UnsupportedOperationException("not support createStream with unknown options protocolType. " + options.getProtocolType());
        }
    }

    private Stream createArrowRowStream(String schemaName, String tableName, Integer tabletNum, Options options) throws IOException {
        ArrowStream stream = null;
        try {
            validRpcProxyInit();
            // Registers or looks up the stream on the server; the returned meta supplies the table
            // type and instance ID used below.
            ArrowIGSTableMeta igsTableMeta =
                    rpcProxy.createOrGetStreamV2(
                            clientContext.instanceId(),
                            clientContext.workspace(),
                            schemaName,
                            tableName,
                            tabletNum);

            // Adopts the server's instance ID if the context had none configured.
            refreshInstanceId(igsTableMeta.getInstanceId());
            // ACID tables are forced onto synchronous flushing, and a rebuilt Options copy
            // replaces the caller's options for this stream only.
            if (igsTableMeta.getTableType() == Ingestion.IGSTableType.ACID &&
                    options.getFlushMode() == FlushMode.AUTO_FLUSH_BACKGROUND) {
                LOG.warn("acid table not support flushMode with AUTO_FLUSH_BACKGROUND. reset to AUTO_FLUSH_SYNC.");
                options = options.toBuilder().withFlushMode(FlushMode.AUTO_FLUSH_SYNC).build();
            }
            ArrowTable arrowTable = new ArrowTable(igsTableMeta);
            stream = new ArrowStream(this, arrowTable, options);
            // Workers are resolved only after the stream is registered, because getRouteWorkers
            // polls until every tablet reports a host.
            List<Tuple2<String, Integer>> workers = getRouteWorkers(schemaName, tableName, tabletNum);
            stream.getSession().initRpcConnection(workers);
        } finally {
            close();
        }
        return stream;
    }

    /**
     * Convenience overload that polls through the shared proxy.
     */
    private List<Tuple2<String, Integer>> getRouteWorkers(
            String schemaName,
            String tableName,
            Integer tabletNum) throws IOException {
        return getRouteWorkers(
                schemaName,
                tableName,
                tabletNum,
                rpcProxy);
    }

    private List<Tuple2<String, Integer>> getRouteWorkers(
            String schemaName,
            String tableName,
            Integer tabletNum,
            RpcProxy proxy) throws IOException {
        int retryTime = 0;
        // Retry limit read from get.worker.retry.times, defaulting to 450.
        int GET_WORKER_MAX_TIMES = getClientContext().getConfigure().getInt("get.worker.retry.times", 450);
        boolean waitForLoaded;
        List<Tuple2<String, Integer>> workers;
        do {
            workers = proxy.getRouteWorkers(
                    clientContext.instanceId(),
                    clientContext.workspace(),
                    schemaName,
                    tableName,
                    clientContext.igsConnectMode());

            // A null or empty host means at least one tablet has no worker assigned yet, so the
            // loop must keep waiting.
            waitForLoaded = workers.stream().anyMatch(w -> (w._1 == null || w._1.length() == 0));
            if (waitForLoaded) {
                LOG.info("sleep & retry to get all tablet loaded for table {}.{}. times {}", schemaName, tableName, ++retryTime);
                try {
                    // Two-second pause between polls. With the default limit of 450 the loop makes
                    // up to 451 calls, about fifteen minutes of waiting, before giving up.
                    Thread.sleep(2000);
                } catch (InterruptedException ite) {
                    // Interruption stops polling and surfaces as an IOException.
                    throw new IOException(ite);
                }
                // Every 15th retry, about every 30 seconds, the stream registration is re-issued
                // through this client rather than through the proxy argument.
                if (retryTime % 15 == 0) {
                    this.createOrGetStreamV2(
                            clientContext.instanceId(),
                            clientContext.workspace(),
                            schemaName,
                            tableName,
                            tabletNum);
                }
            }
        } while (waitForLoaded && retryTime <= GET_WORKER_MAX_TIMES);
        // Still waiting here means the last poll after the limit also saw an unassigned tablet.
        if (waitForLoaded) {
            throw new IOException(String.format("tablet loaded failed & getRouteWorkers failed reach max retry %s times.", GET_WORKER_MAX_TIMES));
        }

        // A user-configured worker list replaces the server's routes entirely, and a missing port
        // becomes -1.
        if (clientContext.workerAddrs() != null && !clientContext.workerAddrs().isEmpty()) {
            LOG.info("User define worker address {}. overwrite which get from controller.", clientContext.workerAddrs());
            workers.clear();
            for (Pair<String, Integer> pair : clientContext.workerAddrs()) {
                String host = pair.getFirst();
                int port = pair.getSecond() != null ? pair.getSecond() : -1;
                workers.add(new Tuple2<>(host, port));
            }
        }
        return workers;
    }

    /**
     * Registers every table in options concurrently, adds each schema to multiTable as a side
     * effect and returns each table's route workers. Any task failure, or a wait longer than ten
     * minutes, raises IOException after the per-thread proxies are closed.
     */
    private Map<TableIdentifier, List<Tuple2<String, Integer>>> initMultiStreams(
            MultiTable multiTable,
            MultiTablesOptions options,
            Integer parallelism,
            boolean closeParallelPool) throws IOException {
        // Concurrent map because pool threads write results into it.
        Map<TableIdentifier, List<Tuple2<String, Integer>>> tableWorkers = new ConcurrentHashMap<>();
        // Keeps only the first failure; later tasks see it and skip their work.
        AtomicReference<Throwable> exception = new AtomicReference<>();
        // One count per table; each task counts down exactly once on every path, so the wait can
        // complete.
        CountDownLatch latch = new CountDownLatch(options.getAllTableIdentifiers().size());

        // A null parallelism sizes the pool by the number of tables; otherwise at least 1 is used.
        // initInternalExecutorService then clamps this to 8..64, and changes nothing if a pool
        // already exists.
        int executorParallel = parallelism == null ?
                options.getAllTableIdentifiers().size() : Math.max(parallelism, 1);
        initInternalExecutorService(executorParallel);
        // Maps a pool thread's ID to that thread's own proxy, so each thread opens one connection
        // and reuses it for every table it handles.
        Map<Long, RpcProxy> threadLocalMap = new ConcurrentHashMap<>();
        long startTimeMs = System.currentTimeMillis();
        for (TableIdentifier identifier : options.getAllTableIdentifiers()) {
            executorService.execute(() -> {
                // Once any table has failed, the remaining tasks only release their latch count.
                if (exception.get() != null) {
                    latch.countDown();
                    return;
                }

                long startInternalTimeMs = System.currentTimeMillis();
                String schemaName = identifier.schemaName;
                String tableName = identifier.tableName;
                LOG.info("start to init table {}.{}", schemaName, tableName);
                long threadId = Thread.currentThread().getId();
                // If createRpcProxy fails, the mapping function returns null, so computeIfAbsent
                // stores no entry for that thread and the failure is recorded instead.
                RpcProxy internalProxy = threadLocalMap.computeIfAbsent(
                        threadId,
                        id -> {
                            try {
                                return createRpcProxy();
                            } catch (IOException e) {
                                LOG.error("failed to init internal proxy with {}.{}: {}", schemaName, tableName, e);
                                exception.compareAndSet(null, e);
                            }
                            return null;
                        });
                if (exception.get() != null || internalProxy == null) {
                    latch.countDown();
                    return;
                }

                try {
                    int tabletNum = options.getTabletNum(schemaName, tableName);
                    ArrowIGSTableMeta igsTableMeta = internalProxy.createOrGetStreamV2(
                            clientContext.instanceId(),
                            clientContext.workspace(),
                            schemaName,
                            tableName,
                            tabletNum);
                    // Same instance ID adoption as for single-table streams.
                    refreshInstanceId(igsTableMeta.getInstanceId());
                    // The schema is added before workers are resolved, so a later worker failure
                    // for this table leaves it in multiTable.
                    multiTable.addSchema(igsTableMeta);
                    LOG.info("created stream for table {}.{} cost {} ms", schemaName, tableName, (System.currentTimeMillis() - startInternalTimeMs));

                    List<Tuple2<String, Integer>> workers = getRouteWorkers(
                            schemaName, tableName, tabletNum, internalProxy);
                    tableWorkers.put(identifier, workers);
                    LOG.info("end to init table {}.{} cost {} ms", schemaName, tableName, (System.currentTimeMillis() - startInternalTimeMs));
                } catch (Throwable t) {
                    LOG.error("failed to init table {}.{}: {}", schemaName, tableName, t);
                    exception.compareAndSet(null, t);
                } finally {
                    latch.countDown();
                }
            });
        }

        // When building the exception to throw, prefers the first recorded task failure over the
        // generic wait error.
        Function<IOException, IOException> function = e -> {
            if (exception.get() != null) {
                return new IOException(exception.get());
            }
            return e;
        };
        try {
            // Waits at most ten minutes for all tables; false means some tasks had not finished.
            boolean result = latch.await(10, TimeUnit.MINUTES);
            if (!result) {
                String errMsg =
                        String.format("create multi stream failed to wait latch with init size %s reverse size %s.",
                        options.getAllTableIdentifiers().size(), latch.getCount());
                LOG.error(errMsg);
                throw function.apply(new IOException(errMsg));
            }
        } catch (InterruptedException ex) {
            String errMsg =
                    String.format("create multi stream timeout with init size %s reverse size %s.",
                            options.getAllTableIdentifiers().size(), latch.getCount());
            LOG.error(errMsg);
            throw function.apply(new IOException(errMsg, ex));
        } finally {
            // Only createMultiStream shuts the pool down here; batchAppendStream passes false and
            // keeps it for later batches.
            if (closeParallelPool) {
                closeInternalExecutorService();
            }
            // Per-thread proxies are closed on every exit path, each with a 500 ms wait, and close
            // errors are ignored.
            threadLocalMap.values().stream()
                    .parallel()
                    .forEach(rpcProxy -> {
                        try {
                            rpcProxy.close(500);
                        } catch (IOException ignore) {
                        }
                    });
        }
        LOG.info("parallel to init stream cost {} ms", (System.currentTimeMillis() - startTimeMs));
        // Reached when every task finished but at least one recorded a failure.
        if (exception.get() != null) {
            throw new IOException(exception.get());
        }
        return tableWorkers;
    }

    @Override
    public MultiStream createMultiStream(MultiTablesOptions multiTablesOptions, Options options) throws IOException {
        LOG.info("start to create multi stream with extra properties {}.", options.getProperties());
        Preconditions.checkArgument(options.getProtocolType() == ProtocolType.V2,
                "multiStream only support protocolType with V2.");
        // Capacity of the multi-table schema cache, read from multi.table.cache.size with a
        // default of 1024.
        int maximumSize = options.getConfigure().getInt("multi.table.cache.size", 1024);
        // Optional pool size; null lets initMultiStreams size the pool by the table count.
        Integer initThreadPoolSize = options.getConfigure().getInt("multi.init.threadpool.size", null);
        MultiTable multiTable = new MultiTable(maximumSize);
        Map<TableIdentifier, List<Tuple2<String, Integer>>> tableWorkers = initMultiStreams(
                multiTable,
                multiTablesOptions,
                initThreadPoolSize,
                true);
        // Multi-table streams never run background flushing; the mode is downgraded after table
        // init but before the stream is built.
        if (options.getFlushMode() == FlushMode.AUTO_FLUSH_BACKGROUND) {
            LOG.warn("multi table not support flushMode with AUTO_FLUSH_BACKGROUND. reset to AUTO_FLUSH_SYNC.");
            options = options.toBuilder().withFlushMode(FlushMode.AUTO_FLUSH_SYNC).build();
        }
        MultiStream multiStream = new MultiStreamImpl(this, multiTable, multiTablesOptions, options);
        // Tables can share workers, so addresses are deduplicated before being handed to the
        // session.
        Set<Tuple2<String, Integer>> workerSet = new HashSet<>();
        for (List<Tuple2<String, Integer>> list : tableWorkers.values()) {
            workerSet.addAll(list);
        }
        multiStream.getSession().initRpcConnection(new ArrayList<>(workerSet));
        return multiStream;
    }

    @Override
    public MultiStream appendStream(MultiStream multiStream, String schemaName, String tableName) throws IOException {
        // Appends a single table sequentially on the shared proxy, unlike batchAppendStream.
        validRpcProxyInit();
        Preconditions.checkArgument(
                multiStream.getSession().getOptions().getProtocolType() == ProtocolType.V2,
                "multiStream only support protocolType with V2.");

        List<Tuple2<String, Integer>> workers;
        MultiTable multiTable = (MultiTable) multiStream.getTable();
        // Looks up the tablet count in the stream's existing multi-table options.
        int tabletNum = multiStream.getMultiTablesOptions().getTabletNum(schemaName, tableName);
        ArrowIGSTableMeta igsTableMeta =
                rpcProxy.createOrGetStreamV2(
                        clientContext.instanceId(),
                        clientContext.workspace(),
                        schemaName,
                        tableName,
                        tabletNum);
        refreshInstanceId(igsTableMeta.getInstanceId());
        multiTable.addSchema(igsTableMeta);
        workers = getRouteWorkers(schemaName, tableName, tabletNum);

        multiStream.getSession().initRpcConnection(workers);
        return multiStream;
    }

    @Override
    public MultiStream batchAppendStream(
            MultiStream multiStream,
            MultiTablesOptions newTableOptions,
            Integer parallelism) throws IOException {
        MultiTable multiTable = (MultiTable) multiStream.getTable();
        Options options = multiStream.getSession().getOptions();
        Integer initThreadPoolSize =
                options.getConfigure().getInt("multi.init.threadpool.size", null);
        // An explicit parallelism argument wins over multi.init.threadpool.size.
        parallelism = parallelism != null ? parallelism : initThreadPoolSize;

        Map<TableIdentifier, List<Tuple2<String, Integer>>> tableWorkers =
                initMultiStreams(multiTable, newTableOptions, parallelism, false);

        Set<Tuple2<String, Integer>> workerSet = new HashSet<>();
        for (List<Tuple2<String, Integer>> list : tableWorkers.values()) {
            workerSet.addAll(list);
        }
        multiStream.getSession().initRpcConnection(new ArrayList<>(workerSet));
        // New tables are merged into the stream's options only after all were registered and
        // connected. A failure above leaves the options unchanged, although schemas already added
        // to multiTable remain.
        multiStream.getMultiTablesOptions().mergeFrom(newTableOptions);

        return multiStream;
    }

    @Override
    public BulkLoadStream createBulkLoadStream(String schemaName, String tableName, BulkLoadOptions options) throws IOException {
        validRpcProxyInit();
        // Creates a new bulk-load stream on the server from the given options, then adopts its
        // instance ID.
        BulkLoadMetaData metaData = rpcProxy.createBulkLoadStreamV2(
                clientContext.instanceId(),
                clientContext.workspace(),
                schemaName,
                tableName,
                options
        );
        refreshInstanceId(metaData.getInstanceId());
        return new BulkLoadStreamImpl(this, metaData, options);
    }

    @Override
    public BulkLoadStream getBulkLoadStream(String schemaName, String tableName, String streamId) throws IOException {
        validRpcProxyInit();
        // Passes true here where getBulkLoadStreamMetaData passes false; the stream object is
        // rebuilt with null options.
        BulkLoadMetaData metaData = rpcProxy.getBulkLoadStreamV2(
                clientContext.instanceId(),
                clientContext.workspace(),
                schemaName, tableName, streamId, true
        );
        refreshInstanceId(metaData.getInstanceId());
        return new BulkLoadStreamImpl(this, metaData, null);
    }

    @Override
    public BulkLoadMetaData getBulkLoadStreamMetaData(String schemaName, String tableName, String streamId) throws IOException {
        validRpcProxyInit();
        BulkLoadMetaData metaData = rpcProxy.getBulkLoadStreamV2(
                clientContext.instanceId(),
                clientContext.workspace(),
                schemaName, tableName, streamId, false
        );
        refreshInstanceId(metaData.getInstanceId());
        return metaData;
    }

    private RpcProxy createRpcProxy() throws IOException {
        RpcProxy proxy = RpcProxy.Builder.build(clientContext, clientContext.igsRouterMode());
        // If open fails, the half-built proxy is closed and the original exception is rethrown.
        try {
            proxy.open();
            return proxy;
        } catch (Exception e) {
            if (proxy != null) {
                try {
                    proxy.close();
                } catch (Exception ce) {
                    LOG.warn("fallback rpc proxy init to close rpc proxy failed.", ce);
                }
            }
            throw e;
        }
    }

    /**
     * Lazily creates the shared proxy once; synchronized so concurrent callers cannot build two.
     */
    private synchronized void validRpcProxyInit() throws IOException {
        if (initialized) {
            return;
        }
        // An existing proxy is kept, and only the initialized flag is set.
        if (rpcProxy == null) {
            rpcProxy = createRpcProxy();
        }
        initialized = true;
    }

    /**
     * Only when the context properties lack instanceId is the server's value stored and the
     * context refreshed, so an explicitly configured ID is never overwritten here.
     */
    private void refreshInstanceId(long instanceId) {
        if (!clientContext.getProperties().containsKey("instanceId")) {
            LOG.info("reset instanceId from {} to {}", clientContext.instanceId(), instanceId);
            clientContext.getProperties().put("instanceId", instanceId);
            clientContext.refreshAll(clientContext);
        }
    }

    @Override
    public <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(
            Ingestion.MethodEnum method, T request) throws IOException {
        // Forwarded calls trigger lazy proxy creation, so they work without an explicit open().
        validRpcProxyInit();
        return rpcProxy.rpcProxyCallAsync(method, request);
    }

    @Override
    public CompletableFuture<String> dummyValidAsync(String request) throws IOException {
        validRpcProxyInit();
        return rpcProxy.dummyValidAsync(request);
    }

}
