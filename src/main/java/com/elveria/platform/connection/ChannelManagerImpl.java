/*
 * Keeps a round-robin pool of gRPC channels and their stream observers, all guarded by one
 * monitor. The build methods open channels and append each address, plus the callback's observer
 * when it is non-null; getChannel hands out slots in turn. rebuildChannels swaps the whole pool
 * and queues the old observers for a background cleaner, which cancels each one once its refCnt is
 * zero or below. validChannelActiveWithMaxRetry waits for a stalled channel and replaces its
 * observer. close stops the cleaner and ends both live and queued observers.
 */
package com.elveria.platform.connection;

import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.util.Pair;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import scala.Tuple2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelManagerImpl<T> extends AbstractReconnectSupport implements ChannelManager<T> {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelManagerImpl.class);

    /**
     * Monitor for the lists and the index below, and also the wait/notify point used while
     * revalidating a channel.
     */
    private final Object lock = new Object();
    private final List<RequestStreamObserver<T>> streamObservers = new ArrayList<>();
    private final List<Pair<String, Integer>> hostPorts = new ArrayList<>();
    private final AtomicInteger index;
    /**
     * Holds batches of replaced observers awaiting cancellation; the cleaner thread drains it.
     */
    private final Queue<ExpireCleaner> cleanerQueue = new LinkedBlockingQueue<>();
    private ScheduledExecutorService cleanerService;

    protected ChannelManagerImpl() {
        this.index = new AtomicInteger(0);
    }

    @Override
    public ChannelData<T> getChannel() throws IOException {
        waitOnNoInReconnect();

        synchronized (lock) {
            // getAndUpdate returns the old index and advances it, wrapping to 0 after the last
            // observer; with three observers, successive calls get 0, 1, 2, 0.
            int rpcIndex = this.index.getAndUpdate(operand -> operand == streamObservers.size() - 1 ? 0 : operand + 1);
            Pair<String, Integer> hostPort = this.hostPorts.get(rpcIndex);
            RequestStreamObserver<T> observer = null;
            // An address entry has no observer when the callback returned null, so the observer is
            // read only if that slot exists; otherwise the result carries null.
            if (rpcIndex < this.streamObservers.size()) {
                observer = this.streamObservers.get(rpcIndex);
                // Retains the observer before it leaves the lock; ExpireCleaner cancels an
                // observer only when its refCnt is zero or below.
                observer.retain();
            }

            return ChannelData.of(rpcIndex, hostPort, observer);
        }
    }

    @Override
    public boolean buildChannelInternal(ChannelOptions channelOptions,
                                        String host,
                                        Integer port,
                                        InitCallback<T> callback) {
        synchronized (lock) {
            // In multi-channel mode, opens channelNum channels to this one address, and at least
            // one even if channelNum is 0 or negative; otherwise opens one.
            int times = channelOptions.multiEnable() ? Math.max(channelOptions.channelNum(), 1) : 1;
            // Without multi-channel mode, an address already in the pool is skipped and false is
            // returned, so the same address is not opened twice.
            if (!channelOptions.multiEnable() && hostPorts.contains(new Pair<>(host, port))) {
                return false;
            }

            for (int i = 0; i < times; ++i) {
                channelBuild(host, port, callback);
            }

            return true;
        }
    }

    @Override
    public boolean buildChannelInternal(ChannelOptions channelOptions,
                                        List<Tuple2<String, Integer>> hostPorts,
                                        InitCallback<T> callback) {
        synchronized (lock) {
            int times = channelOptions.multiEnable() ? Math.max(channelOptions.channelNum(), 1) : 1;
            // Shuffles the caller's list in place, so the channel order, and with it the
            // round-robin order, varies between pools.
            Collections.shuffle(hostPorts);
            // Builds channelNum rounds over all hosts; for example, two hosts and channelNum 3
            // give six channels ordered h1, h2, h1, h2, h1, h2 after the shuffle.
            if (channelOptions.multiEnable() && channelOptions.channelNum() > 1) {
                for (int i = 0; i < times; ++i) {
                    for (Tuple2<String, Integer> hostPort : hostPorts) {
                        String host = hostPort._1;
                        Integer port = hostPort._2;
                        channelBuild(host, port, callback);
                    }
                }
            } else {
                for (Tuple2<String, Integer> hp : hostPorts) {
                    // Otherwise each host goes through the single-address method, which opens one
                    // channel and, without multi mode, skips duplicates; re-entering the held
                    // monitor works because Java monitors are reentrant.
                    this.buildChannelInternal(channelOptions, hp._1, hp._2, callback);
                }
            }
        }
        return true;
    }

    @Override
    public void rebuildChannels(ChannelOptions channelOptions,
                                List<Tuple2<String, Integer>> hostPorts,
                                InitCallback<T> callback) {
        // A null or empty list is refused with IllegalArgumentException before the old pool is
        // touched.
        Preconditions.checkArgument(hostPorts != null && hostPorts.size() > 0,
                "rebuildChannels need hostPorts is not empty.");
        synchronized (lock) {
            // The cleaner thread starts lazily, once per manager, as a daemon so it does not keep
            // the JVM alive.
            if (cleanerService == null) {
                cleanerService = Executors.newScheduledThreadPool(
                        1,
                        new ThreadFactoryBuilder().setNameFormat("cleanerService-%d").setDaemon(true).build());
                // Runs first after 30 seconds, then every 60. Each queued batch cancels its
                // unreferenced observers, and all survivors are merged into one new batch. That
                // batch is queued only after the drain, so the while loop cannot pick it up again
                // in the same run.
                cleanerService.scheduleAtFixedRate(() -> {
                    if (!cleanerQueue.isEmpty()) {
                        List<RequestStreamObserver<T>> remain = new ArrayList<>();
                        while (!cleanerQueue.isEmpty()) {
                            ExpireCleaner cleaner = cleanerQueue.poll();
                            remain.addAll(cleaner.call());
                        }
                        if (!remain.isEmpty()) {
                            cleanerQueue.offer(new ExpireCleaner(remain));
                        }
                    }
                }, 30 * 1000, 60 * 1000, TimeUnit.MILLISECONDS);
            }
            // The old observers must be queued before clear(), because ExpireCleaner copies the
            // list in its constructor; clearing first would hand it an empty list.
            cleanerQueue.offer(new ExpireCleaner(this.streamObservers));
            this.streamObservers.clear();
            this.hostPorts.clear();
            this.index.set(0);

            this.buildChannelInternal(channelOptions, hostPorts, callback);
        }
    }

    private boolean channelBuild(String host, Integer port, InitCallback<T> callback) {
        ManagedChannel channel = null;
        // A null or -1 port means host is used as a full gRPC target string; otherwise host and
        // port form a direct address. Both use plaintext, retries, and a keepalive ping every 600
        // seconds with a 180-second timeout, sent even with no active calls.
        if (port == null || port.intValue() == -1) {
            channel = ManagedChannelBuilder.forTarget(host)
                    .usePlaintext()
                    .enableRetry()
                    .keepAliveTime(600, TimeUnit.SECONDS)
                    .keepAliveTimeout(180, TimeUnit.SECONDS)
                    .keepAliveWithoutCalls(true)
                    .build();
        } else {
            channel = ManagedChannelBuilder.forAddress(host, port)
                    .usePlaintext()
                    .enableRetry()
                    .keepAliveTime(600, TimeUnit.SECONDS)
                    .keepAliveTimeout(180, TimeUnit.SECONDS)
                    .keepAliveWithoutCalls(true)
                    .build();
        }
        // The address is recorded even when no observer results, so hostPorts can be longer than
        // streamObservers.
        this.hostPorts.add(new Pair<>(host, port));
        if (callback != null) {
            RequestStreamObserver<T> observer = callback.call(channel);
            if (observer != null) {
                this.streamObservers.add(observer);
            }
        }
        LOG.info("start to buildChannelInternal with {}:{}", host, port);
        return true;
    }

    /**
     * CONNECTING and READY count as usable; IDLE, TRANSIENT_FAILURE and SHUTDOWN lead to
     * revalidation.
     */
    private final Set<ConnectivityState> activeStateSet = new HashSet<ConnectivityState>() {
        {
            add(ConnectivityState.CONNECTING);
            add(ConnectivityState.READY);
        }
    };

    @Override
    public ChannelData<T> validChannelActiveWithMaxRetry(ChannelData<T> channelData,
                                                         int maxRetry,
                                                         InitCallback<T> callback) throws IOException {
        // Carries a failure from the state-change callback thread back to this thread.
        AtomicReference<Throwable> throwable = new AtomicReference<>();
        ManagedChannel channel = channelData.streamObserver.getChannel();
        ConnectivityState connectState = channel.getState(false);
        while (!activeStateSet.contains(connectState) && maxRetry > 0) {
            LOG.warn("get uncaught channel {} connectivity state {}.",
                    channelData.hostPort, connectState);
            synchronized (lock) {
                // getState(true) asks an idle channel to start connecting; if that alone makes it
                // active, the loop ends without using a retry.
                if (!activeStateSet.contains(connectState = channel.getState(true))) {
                    // Fires once the state leaves connectState. It builds a fresh observer on the
                    // same channel, swaps it into this slot's existing observer, then wakes the
                    // waiting thread.
                    channel.notifyWhenStateChanged(connectState, () -> {
                        synchronized (lock) {
                            try {
                                RequestStreamObserver<T> observer = callback.call(channel);
                                if (observer != null && channelData.rpcIndex < streamObservers.size()) {
                                    streamObservers.get(channelData.rpcIndex).replaceWithNew(observer);
                                }
                            } catch (Throwable t) {
                                throwable.set(t);
                            } finally {
                                lock.notify();
                            }
                        }
                    });

                    try {
                        // wait releases the monitor so the callback can take it. A 5-second
                        // timeout still costs one retry, so maxRetry 3 allows about 15 seconds of
                        // waiting.
                        lock.wait(5 * 1000);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }

                    if (throwable.get() != null) {
                        throw new IOException(throwable.get());
                    }

                    --maxRetry;
                    connectState = channel.getState(false);
                }
            }
        }

        // With maxRetry 0, or with every retry spent, a still-inactive channel ends in an
        // IOException naming its address and state.
        if (!activeStateSet.contains(connectState)) {
            throw new IOException(
                    String.format("valid channel max retry times with %s connectivity state %s.",
                            channelData.hostPort,
                            connectState));
        }

        if (throwable.get() != null) {
            throw new IOException(throwable.get());
        }

        return channelData;
    }

    /**
     * One batch of replaced observers; call() empties the batch and nulls its list, so each
     * instance is used once.
     */
    private class ExpireCleaner {

        private List<RequestStreamObserver<T>> streamObservers = new ArrayList<>();

        public ExpireCleaner(List<RequestStreamObserver<T>> streamObservers) {
            this.streamObservers.addAll(streamObservers);
        }

        public List<RequestStreamObserver<T>> call() {
            List<RequestStreamObserver<T>> remain = new ArrayList<>();
            streamObservers.forEach(observer -> {
                // Cancels observers that are no longer referenced; the rest are returned for a
                // later run.
                if (observer.refCnt() <= 0) {
                    observer.onCancel();
                    LOG.info("RequestStreamObserver expire clean success with {}", observer);
                } else {
                    remain.add(observer);
                }
            });

            this.streamObservers.clear();
            this.streamObservers = null;
            return remain;
        }

        @Override
        public String toString() {
            return "ExpireCleaner{" +
                    "streamObservers=" + streamObservers +
                    '}';
        }
    }

    @Override
    public void close(long wait_time_ms) {
        LOG.info("ChannelManager close called...");
        // Closes reconnect support first, then the cleaner thread, so the thread no longer touches
        // the queue drained below.
        super.close(wait_time_ms);
        if (cleanerService != null) {
            cleanerService.shutdown();
            try {
                // Waits up to wait_time_ms for a running clean, then forces shutdown; any failure
                // while waiting is ignored.
                boolean closed = cleanerService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                if (!closed) {
                    cleanerService.shutdownNow();
                }
            } catch (Throwable ignore) {
            }
        }

        // Live observers get a graceful completion, while those still awaiting cleanup are
        // cancelled.
        for (RequestStreamObserver<T> streamObserver : this.streamObservers) {
            streamObserver.onCompleted(wait_time_ms);
        }

        for (ExpireCleaner cleaner : this.cleanerQueue) {
            cleaner.streamObservers.forEach(sob -> sob.onCancel(wait_time_ms));
        }
        this.index.set(0);
        this.streamObservers.clear();
        this.cleanerQueue.clear();
        this.hostPorts.clear();
        LOG.info("ChannelManager close success.");
    }
}
