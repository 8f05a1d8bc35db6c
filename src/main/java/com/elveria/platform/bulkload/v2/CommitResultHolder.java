/*
 * Tracks one transaction's commit outcome as a small state machine guarded by the holder's own
 * lock. A commit moves from PRE_SUBMIT through SUBMITTED to SUCCESS, FAILED or CANCELLED. Once it
 * is terminal, later setters change nothing. Reaching a terminal state completes the future once:
 * normally with an empty Optional for success or abort, exceptionally for failure. The first error
 * and the first commit id are the ones kept.
 */
package com.elveria.platform.bulkload.v2;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Default bulk-load commit result holder.
 */
public class CommitResultHolder implements BulkLoadCommitter.CommitResult {
    private final String transactionId;
    /**
     * Volatile so that isFinished and getCommitState can read it without the lock the setters
     * take.
     */
    private volatile CommitState commitState;
    private final AtomicReference<Throwable> errorMsg;
    private final CompletableFuture<Optional<String>> completableFuture;
    private final AtomicReference<String> commitId;

    public CommitResultHolder(String transactionId) {
        this.transactionId = transactionId;
        this.commitState = CommitState.PRE_SUBMIT;
        this.errorMsg = new AtomicReference<>();

        this.completableFuture = new CompletableFuture<>();
        this.commitId = new AtomicReference<>();
    }

    /**
     * Callers hold the lock. From PRE_SUBMIT any state is accepted, and from SUBMITTED any but
     * PRE_SUBMIT; terminal states reject everything. For example, SUBMITTED followed by setSucceed
     * gives SUCCESS and true, and a later setFailed gets false and leaves the future alone.
     */
    private boolean setCommitState(CommitState state) {
        if (commitState == CommitState.FAILED || commitState == CommitState.SUCCESS || commitState == CommitState.CANCELLED) {
            return false;
        }
        if (commitState == CommitState.PRE_SUBMIT) {
            commitState = state;
        } else if (commitState == CommitState.SUBMITTED) {
            if (state == CommitState.PRE_SUBMIT) {
                return false;
            }
            commitState = state;
        }
        return true;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCommitId(String commitId) {
        // Only the first non-null id sticks; passing null leaves it unset.
        this.commitId.compareAndSet(null, commitId);
    }

    @Override
    public Optional<String> getCommitId() {
        return Optional.ofNullable(commitId.get());
    }

    public CommitResultHolder setCommitted() {
        synchronized (this) {
            setCommitState(CommitState.SUBMITTED);
        }
        return this;
    }

    public CommitResultHolder setSucceed() {
        synchronized (this) {
            if (setCommitState(CommitState.SUCCESS)) {
                completableFuture.complete(Optional.empty());
            }
        }
        return this;
    }

    public CommitResultHolder setFailed(String errorMsg) {
        synchronized (this) {
            if (setCommitState(CommitState.FAILED)) {
                // The message is wrapped in an IOException. getErrorMsg later reports its
                // toString, for example "java.io.IOException: disk full".
                this.errorMsg.compareAndSet(null, new IOException(errorMsg));
                completableFuture.completeExceptionally(new IOException(errorMsg));
            }
        }
        return this;
    }

    public CommitResultHolder setError(Throwable t) {
        synchronized (this) {
            if (setCommitState(CommitState.FAILED)) {
                errorMsg.compareAndSet(null, t);
                completableFuture.completeExceptionally(t);
            }
        }
        return this;
    }

    public CommitResultHolder setAbort() {
        synchronized (this) {
            if (setCommitState(CommitState.CANCELLED)) {
                completableFuture.complete(Optional.empty());
            }
        }
        return this;
    }

    public boolean isFinished() {
        return commitState == CommitState.FAILED || commitState == CommitState.SUCCESS || commitState == CommitState.CANCELLED;
    }

    @Override
    public CommitState getCommitState() {
        return commitState;
    }

    @Override
    public Optional<String> getErrorMsg() {
        if (errorMsg.get() == null) {
            return Optional.empty();
        }
        return Optional.of(errorMsg.get().toString());
    }

    @Override
    public Future<Optional<String>> getFuture() {
        return completableFuture;
    }
}
