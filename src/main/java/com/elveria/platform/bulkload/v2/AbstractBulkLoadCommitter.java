/*
 * Runs the shared commit pipeline for a bulk-load stream, leaving id generation, ordering,
 * prepare, commit, listen and abort work to subclasses. prepareCommit and abortCommit run
 * synchronously on the caller. commit only registers a CommitResultHolder in resultMap and queues
 * the request. A single committer thread then calls doCommit and hands the holder to resultQueue,
 * where a single listener thread calls doListener on it pass after pass until it reports finished.
 * Registration, requeueing and removal of holders happen under transactionLock, whose condition is
 * signalled whenever a holder is removed. open must come before any other operation, and close
 * waits for resultMap to drain before stopping both threads.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.util.Util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBulkLoadCommitter<CommT> implements BulkLoadCommitter<CommT> {
    protected final static Logger LOG = LoggerFactory.getLogger(BulkLoadCommitter.class);

    protected final BulkLoadContext context;
    protected final BulkLoadConf conf;
    /**
     * Requests accepted by commit and waiting for the committer thread. Like the other collections
     * and the lock, it is created in open, so every method that touches it needs open first.
     */
    protected transient BlockingQueue<CommitRequest<CommT>> toCommitQueue;
    /**
     * Live result holders keyed by transaction id, from commit until removeResultHolder. close
     * waits for this map to empty, and the listener requeues a holder only while it is still
     * present here.
     */
    protected transient Map<String, CommitResult> resultMap;
    /**
     * Holders whose doCommit has returned, waiting for the listener thread to check their state.
     */
    protected transient BlockingQueue<CommitResult> resultQueue;

    /**
     * Monitor the listener sleeps on between passes. The committer and close notify it so that a
     * new result or a shutdown is handled without waiting out the timeout.
     */
    protected final Object nextLoopLock = new Object();
    /**
     * Guards the one-time start of the two worker threads. close resets it so a reopened committer
     * can start them again.
     */
    private volatile boolean threadServiceInit = false;
    /**
     * Run flag read by both worker loops. While it is true they keep polling; once it is false,
     * each loop exits as soon as it finds its queue empty.
     */
    private volatile boolean threadServiceState = false;
    protected transient ExecutorService commitService;
    protected transient ExecutorService listenerService;
    protected volatile ReentrantLock transactionLock;
    protected volatile Condition transactionLockCondition;
    /**
     * Set by open and cleared at the start of close. checkOpened rejects calls while it is false.
     */
    private volatile boolean initialized = false;
    /**
     * Smallest id of the latest commit call. prepareCommit, commit and abortCommit reject ids that
     * compareTransactionId ranks below it.
     */
    private volatile String lastTransactionId;

    public AbstractBulkLoadCommitter(BulkLoadContext context, BulkLoadConf conf) {
        this.context = context;
        this.conf = conf;
    }

    @Override
    public void open() {
        // The check and the setup share one monitor, so a second concurrent open returns without
        // replacing queues another thread may already use.
        synchronized (this) {
            if (initialized) {
                return;
            }

            toCommitQueue = new LinkedBlockingQueue<>();
            resultMap = new ConcurrentHashMap<>();
            resultQueue = new LinkedBlockingQueue<>();
            transactionLock = new ReentrantLock();
            transactionLockCondition = transactionLock.newCondition();

            initialized = true;
        }

        LOG.info("BulkLoadCommitter {} {} {} open success.", context.streamId, context.schemaName, context.tableName);
    }

    /**
     * Called from commit rather than open, so the threads exist only once something has been
     * committed. The check is doubled on the volatile flag so later calls skip the monitor, and
     * executors that are not null are reused. threadServiceState is set before the loops are
     * submitted; otherwise a loop starting on an empty queue would see it false and exit at once.
     */
    private void lazyInitExecutorService() {
        if (!threadServiceInit) {
            synchronized (this) {
                if (!threadServiceInit) {
                    if (commitService == null) {
                        commitService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                                .setNameFormat("BulkLoadCommitter-committer-%d")
                                .setDaemon(true)
                                .build());
                    }
                    if (listenerService == null) {
                        listenerService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                                .setNameFormat("BulkLoadCommitter-listener-%d")
                                .setDaemon(true)
                                .build());
                    }
                    threadServiceState = true;
                    commitService.execute(this::internalRunCommit);
                    listenerService.execute(this::internalRunListener);
                    threadServiceInit = true;
                }
            }
        }
    }

    @Override
    public String getStreamId() {
        return context.streamId;
    }

    protected void checkOpened() throws IOException {
        if (!initialized) {
            throw new IOException(String.format("BulkLoadCommitter %s not initial or has already close.", this.context.streamId));
        }
    }

    /**
     * Runs the callable while holding transactionLock and returns its result cast to R. The lock
     * is released even if call throws. The cast is unchecked, so the caller's target type must
     * match what call returns. The lock is reentrant, so code already holding it may call this
     * again.
     */
    protected <R> R tryTransactionLock(Util.InternalCallable callable) throws IOException{
        transactionLock.lock();
        try {
            return (R) callable.call();
        } finally {
            transactionLock.unlock();
        }
    }

    protected void checkRequestStreamId(CommitRequest<CommT> commitRequest) throws IOException {
        if (!commitRequest.getStreamId().equals(context.streamId)){
            throw new IOException(String.format("BulkLoadCommitter %s receive other streamId %s commitRequest.", this.context.streamId, commitRequest.getStreamId()));
        }
    }

    protected abstract String getNextTransactionId(String streamId);

    protected abstract int compareTransactionId(String transactionIdA, String transactionIdB);

    /**
     * Accepts now when no commit has happened yet or when it equals the last id. Otherwise
     * compareTransactionId(last, now) must not be positive: if the subclass ranks the last id
     * above now, this throws. It never returns false; rejection is only by exception.
     */
    protected  boolean checkLastTransactionId(String now) throws IOException {
        if (lastTransactionId == null){
            return true;
        }
        if (lastTransactionId.equals(now)){
            return true;
        }
        int compare = compareTransactionId(lastTransactionId, now);
        if (compare > 0) {
            throw new IOException(String.format("BulkLoadCommitter %s must do transaction with greater id. now is %s last is %s.",
                    this.context.streamId, now, lastTransactionId));
        }
        return true;
    }

    /**
     * Sorts a copy, leaving the caller's collection unchanged, and takes the first element as the
     * minimum under compareTransactionId. A single id is returned without calling
     * compareTransactionId. An empty collection makes get(0) throw IndexOutOfBoundsException.
     */
    protected String getMinTransactionId(Collection<String> transactionIds) throws IOException {
        List<String> sortedTransactionIds = new ArrayList<>(transactionIds);
        if (sortedTransactionIds.size() == 1) {
            return sortedTransactionIds.get(0);
        }
        sortedTransactionIds.sort(this::compareTransactionId);
        return sortedTransactionIds.get(0);
    }

    /**
     * Prepares synchronously on the calling thread and returns the new transaction id. Every
     * request must be non-null, carry committables and belong to this stream, or nothing is
     * prepared. The callback, if given, receives the result holder whether doPrepareCommit
     * succeeds or fails.
     */
    @Override
    public String prepareCommit(Collection<CommitRequest<CommT>> commitRequests, Consumer<CommitResult> callback)
            throws IOException {
        checkOpened();
        if (commitRequests == null || commitRequests.isEmpty()) {
            throw new IOException("commitRequests is null or empty");
        }
        for (CommitRequest<CommT> commitRequest: commitRequests) {
            if (commitRequest == null || commitRequest.getCommittables() == null || commitRequest.getCommittables().isEmpty()) {
                throw new IOException("commitRequest is null or empty");
            }
            checkRequestStreamId(commitRequest);
        }
        AtomicReference<CommitRequestHolder<CommT>> commitRequestHolderRef = new AtomicReference<>();
        // Id generation and the ordering check run under transactionLock. The holder leaves the
        // callable through an AtomicReference because an anonymous class can only capture
        // effectively final locals.
        String transactionId = tryTransactionLock(new Util.InternalCallable(){
            @Override
            public String call() throws IOException {
                String transactionId = getNextTransactionId(getStreamId());
                checkLastTransactionId(transactionId);
                CommitRequestHolder<CommT> toCommitRequest = new CommitRequestHolder<>(
                        transactionId, getStreamId(), context.getSchemaName(), context.getTableName(),
                        commitRequests);
                commitRequestHolderRef.compareAndSet(null, toCommitRequest);
                return transactionId;
            }
        });
        LOG.info("BulkLoadCommitter {} prepareCommit transactionId {}.", getStreamId(), transactionId);
        PlaceholderCommitResultHolder commitResultHolder = new PlaceholderCommitResultHolder(transactionId);
        // The placeholder is marked committed before doPrepareCommit runs, then marked succeeded
        // or errored once doPrepareCommit returns or throws.
        commitResultHolder.setCommitted();
        try {
            doPrepareCommit(commitRequestHolderRef.get(), commitResultHolder);
            commitResultHolder.setSucceed();
        } catch (final Throwable t) {
            commitResultHolder.setError(t);
            IOException ioe;
            if (t instanceof IOException){
                ioe = (IOException) t;
            } else {
                ioe = new IOException(t);
            }
            throw ioe;
        } finally {
            if (callback != null) {
                callback.accept(commitResultHolder);
            }
        }
        return transactionId;
    }
    protected abstract void doPrepareCommit(CommitRequestHolder<CommT> requestHolder, CommitResultHolder resultHolder)
            throws IOException;

    /**
     * Queues the commit and returns at once with a result handle for the smallest of
     * transactionIds. doCommit and doListener later run on the worker threads and report through
     * that handle. lastTransactionId moves to this id, so a later call with a smaller id is
     * rejected.
     */
    @Override
    public CommitResult commit(Collection<String> transactionIds, Collection<CommitRequest<CommT>> commitRequests)
            throws IOException {
        checkOpened();
        lazyInitExecutorService();
        String minTransactionId = getMinTransactionId(transactionIds);
        checkLastTransactionId(minTransactionId);
        CommitResult commitResult = tryTransactionLock(new Util.InternalCallable() {
            @Override
            public CommitResult call() throws IOException {
                CommitRequestHolder<CommT> requestHolder =
                        new CommitRequestHolder<>(minTransactionId, getStreamId(), context.getSchemaName(), context.getTableName(), commitRequests);

                CommitResult commitResult = new CommitResultHolder(minTransactionId);
                // The holder is registered before the request is queued, both under the lock, so
                // the committer thread finds it in resultMap when it takes this request.
                resultMap.put(minTransactionId, commitResult);
                toCommitQueue.add(requestHolder);
                lastTransactionId = minTransactionId;
                return commitResult;
            }
        });
        return commitResult;
    }

    protected abstract String doCommit(CommitRequestHolder<CommT> requestHolder, CommitResultHolder resultHolder) throws IOException;

    /**
     * Committer thread loop. It polls with a 500 ms timeout so it can notice threadServiceState
     * going false. It exits only when a poll returns nothing and the flag is off, so requests
     * still queued during close are committed first. An interrupt restores the flag, and the loop
     * condition then ends the thread.
     */
    private void internalRunCommit() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                final CommitRequest<CommT> commitRequest = toCommitQueue.poll(500, TimeUnit.MILLISECONDS);
                if (commitRequest == null && !threadServiceState){
                    break;
                }
                if (commitRequest == null){
                    continue;
                }
                // commit queues only CommitRequestHolder instances, so this cast holds for each
                // element taken here.
                CommitRequestHolder<CommT> requestHolder  = (CommitRequestHolder<CommT>) commitRequest;
                String transactionId = requestHolder.getTransactionId();
                CommitResultHolder resultHolder = null;

                try {
                    resultHolder = (CommitResultHolder) tryTransactionLock(new Util.InternalCallable(){
                        @Override
                        public CommitResultHolder call() throws IOException {
                            CommitResultHolder resultHolder = (CommitResultHolder) resultMap.get(transactionId);
                            return resultHolder;
                        }
                    });
                    LOG.info("BulkLoadCommitter {} try to commit transactionId {}.", getStreamId(), transactionId);

                    final String commitId = doCommit(requestHolder, resultHolder);

                    // Once doCommit returns, the holder gets the committed state and the commit
                    // id. It is then added to the listener queue under the lock, and the listener
                    // is woken.
                    resultHolder.setCommitted();
                    resultHolder.setCommitId(commitId);
                    final CommitResultHolder finalResultHolder = resultHolder;
                    tryTransactionLock(new Util.InternalCallable(){
                        @Override
                        public Object call() throws IOException {
                            resultQueue.add(finalResultHolder);
                            return null;
                        }
                    });
                    notifyNextListenLoop();
                    LOG.info("BulkLoadCommitter {} committed transactionId {}. wait for result.", getStreamId(), transactionId);
                } catch (final Throwable t) {
                    if (resultHolder != null) {
                        resultHolder.setError(t);
                    }
                    removeResultHolder(transactionId);
                    LOG.error(String.format("BulkLoadCommitter %s commit transactionId %s failed.", getStreamId(), transactionId), t);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Removes every trace of a transaction: its holders in resultQueue and its entry in resultMap.
     * It then signals transactionLockCondition so close re-checks whether resultMap is empty. An
     * IOException from the lock helper is caught and discarded here.
     */
    private void removeResultHolder(String transactionId) {
        try {
            tryTransactionLock(new Util.InternalCallable() {
                @Override
                public Object call() throws IOException {
                    resultQueue.removeIf(input -> {
                        CommitResultHolder resultHolder = (CommitResultHolder) input;
                        return resultHolder.getTransactionId().equals(transactionId);
                    });
                    resultMap.remove(transactionId);
                    transactionLockCondition.signalAll();
                    return null;
                }
            });
        } catch (IOException ioe) { }
    }

    /**
     * Listener thread loop. Each pass makes at most as many polls as the queue held at its start,
     * so holders requeued during a pass wait for the next pass. A pass that starts with an empty
     * queue while threadServiceState is false ends the thread. Otherwise the thread sleeps on
     * nextLoopLock until notified or the timeout expires.
     */
    private void internalRunListener(){
        while (!Thread.currentThread().isInterrupted()) {
            try {
                int batchSize = resultQueue.size();
                if (batchSize == 0 && !threadServiceState){
                    break;
                }
                while (batchSize > 0) {
                    // A timed-out poll still counts against batchSize, so the time a pass spends
                    // blocked in poll is at most batchSize times 200 ms.
                    final CommitResult commitResult = resultQueue.poll(200, TimeUnit.MILLISECONDS);
                    if (commitResult == null){
                        batchSize--;
                        continue;
                    }
                    CommitResultHolder commitResultHolder = (CommitResultHolder) commitResult;
                    String transactionId = commitResultHolder.getTransactionId();

                    try {
                        // A holder that is already finished is removed without calling doListener.
                        if (commitResultHolder.isFinished()) {
                            removeResultHolder(transactionId) ;
                        } else {
                            doListener(transactionId, commitResultHolder);
                            if (!commitResultHolder.isFinished()) {
                                tryTransactionLock(new Util.InternalCallable() {
                                    @Override
                                    public Object call() throws IOException {
                                        // Requeue only if the transaction is still registered; if
                                        // an abort or a failure removed it meanwhile, the holder
                                        // is dropped here.
                                        if (resultMap.containsKey(transactionId)) {
                                            resultQueue.add(commitResultHolder);
                                        }
                                        return null;
                                    }
                                });
                            } else {
                                removeResultHolder(transactionId);
                            }
                            LOG.info("BulkLoadCommitter {} listener transactionId {} listen state {}.",
                                    getStreamId(), transactionId, commitResultHolder.getCommitState());
                        }
                    } catch (final Throwable t) {
                        commitResultHolder.setError(t);
                        removeResultHolder(transactionId);
                        LOG.error(String.format("BulkLoadCommitter %s listener transactionId %s failed.", getStreamId(), transactionId), t);
                    }
                    batchSize--;
                }

                if (threadServiceState) {
                    waitNextListenLoop();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    protected abstract void doListener(String transactionId, CommitResultHolder resultHolder) throws IOException;

    private void waitNextListenLoop() throws InterruptedException {
        synchronized (nextLoopLock){
            // The timeout makes the listener start a new pass at least every 2 seconds even when
            // no notify arrives.
            nextLoopLock.wait(2000);
        }
    }

    private void notifyNextListenLoop(){
        synchronized (nextLoopLock){
            nextLoopLock.notifyAll();
        }
    }

    /**
     * Aborts synchronously on the calling thread. If commit registered a holder for the smallest
     * id, it is wrapped together with all transactionIds in a MergeCommitResultHolder for
     * doAbortCommit. A failure in doAbortCommit is recorded on that holder and not rethrown. In
     * every case the transaction is then removed from resultMap and resultQueue, and
     * lastTransactionId is left unchanged.
     */
    @Override
    public void abortCommit(Collection<String> transactionIds, Collection<CommitRequest<CommT>> commitRequests) throws IOException {
        checkOpened();
        String minTransactionId = getMinTransactionId(transactionIds);
        checkLastTransactionId(minTransactionId);
        AtomicReference<CommitResultHolder> commitResultHolderRef = new AtomicReference<>();
        tryTransactionLock(new Util.InternalCallable() {
            @Override
            public Object call() throws IOException {
                if (resultMap.containsKey(minTransactionId)){
                    CommitResultHolder commitResultHolder = (CommitResultHolder) resultMap.get(minTransactionId);
                    commitResultHolderRef.compareAndSet(null, commitResultHolder);
                }
                return null;
            }
        });
        LOG.info("BulkLoadCommitter {} abort transactionId {}.", getStreamId(), minTransactionId);
        CommitRequestHolder<CommT> requestHolder = new CommitRequestHolder<>(
                minTransactionId, getStreamId(), this.context.getSchemaName(), this.context.getTableName(),
                commitRequests);
        CommitResultHolder commitResultHolder =
                new MergeCommitResultHolder(minTransactionId, transactionIds, commitResultHolderRef.get());

        try {
            doAbortCommit(minTransactionId, requestHolder, commitResultHolder);
            commitResultHolder.setAbort();
        } catch (Throwable t){
            commitResultHolder.setError(t);
        } finally {
            removeResultHolder(minTransactionId);
        }
    }

    protected abstract void doAbortCommit(String minTransactionId, CommitRequestHolder<CommT> requestHolder,
                                          CommitResultHolder commitResultHolder) throws IOException;

    /**
     * Clears initialized first so new calls are refused, then waits as long as resultMap still
     * holds entries, and only then stops the two worker threads. wait_time_ms bounds the graceful
     * wait for each executor separately, so stopping the threads can take up to twice that before
     * shutdownNow is used. A second close only logs.
     */
    @Override
    public void close(long wait_time_ms) throws IOException {
        LOG.info("BulkLoadCommitter {} {} {} start to close...", this.context.streamId,
                this.context.schemaName, this.context.tableName);
        synchronized (this) {
            if (!initialized) {
                LOG.info("BulkLoadCommitter {} {} {} already closed.", this.context.streamId,
                        this.context.schemaName, this.context.tableName);
                return;
            }
            initialized = false;
        }

        Util.tryWithFinally(
                () -> {
                    if (resultMap != null && !resultMap.isEmpty()) {
                        while (!resultMap.isEmpty()) {
                            tryTransactionLock(new Util.InternalCallable() {
                                @Override
                                public Object call() throws IOException {
                                    try {
                                        // await releases transactionLock while waiting, so the
                                        // worker threads and removeResultHolder can take it and
                                        // signal. The one-second timeout makes the loop re-check
                                        // the map even without a signal. An interrupt is rethrown
                                        // as an IOException.
                                        transactionLockCondition.await(1000, TimeUnit.MILLISECONDS);
                                        return null;
                                    }catch (InterruptedException e){
                                        throw new IOException(e);
                                    }
                                }
                            });
                        }
                    }
                },
                () -> {
                    // Clearing the flags lets both loops exit once their queues are empty. The
                    // notify wakes a listener sleeping in waitNextListenLoop so it sees the change
                    // without waiting out its 2000 ms.
                    threadServiceInit = false;
                    threadServiceState = false;
                    notifyNextListenLoop();
                    try {
                        if (commitService != null) {
                            commitService.shutdown();
                            try {
                                boolean closed = commitService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                                if (!closed) {
                                    commitService.shutdownNow();
                                }
                            } catch (InterruptedException ite) {
                                throw new IOException(ite);
                            } finally {
                                // The field is cleared even if awaiting termination is
                                // interrupted, so a later lazyInitExecutorService builds a fresh
                                // executor.
                                commitService = null;
                            }
                        }
                    } finally {
                        if (listenerService != null) {
                            listenerService.shutdown();
                            try {
                                boolean closed = listenerService.awaitTermination(wait_time_ms, TimeUnit.MILLISECONDS);
                                if (!closed) {
                                    listenerService.shutdownNow();
                                }
                            } catch (InterruptedException ite) {
                                throw new IOException(ite);
                            } finally {
                                listenerService = null;
                            }
                        }
                    }
                }
        );

        LOG.info("BulkLoadCommitter {} {} {} close success.", this.context.streamId,
                this.context.schemaName, this.context.tableName);
    }
}
