/*
 * Groups several transaction ids under one result. It hands all state, commit id, error and future
 * handling to a wrapped holder, so the merged transactions share one outcome. Its own inherited
 * state is never used, though getTransactionId still returns the id given at construction. With no
 * wrapped holder, setters do nothing and it reports a finished success with no error and no commit
 * id.
 */
package com.elveria.platform.bulkload.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class MergeCommitResultHolder extends CommitResultHolder {

    private final List<String> transactionIds;
    private final CommitResultHolder commitResultHolder;

    public MergeCommitResultHolder(String transactionId, Collection<String> transactionIds, CommitResultHolder commitResultHolder) {
        super(transactionId);
        // The ids are copied into a new list, so later changes to the passed collection are not
        // seen.
        this.transactionIds = new ArrayList<>(transactionIds);
        this.commitResultHolder = commitResultHolder;
    }

    public List<String> getTransactionIds() {
        return transactionIds;
    }

    @Override
    public void setCommitId(String commitId) {
        if (commitResultHolder != null) {
            commitResultHolder.setCommitId(commitId);
        }
    }

    @Override
    public Optional<String> getCommitId() {
        if (commitResultHolder != null) {
            return commitResultHolder.getCommitId();
        }
        return Optional.empty();
    }

    @Override
    public CommitResultHolder setCommitted() {
        // Locking and state checks happen inside the wrapped holder, not on this object. The
        // method returns the merge holder itself for chaining, like the other setters.
        if (commitResultHolder != null) {
            commitResultHolder.setCommitted();
        }
        return this;
    }

    @Override
    public CommitResultHolder setSucceed() {
        if (commitResultHolder != null) {
            commitResultHolder.setSucceed();
        }
        return this;
    }

    @Override
    public CommitResultHolder setFailed(String errorMsg) {
        if (commitResultHolder != null) {
            commitResultHolder.setFailed(errorMsg);
        }
        return this;
    }

    @Override
    public CommitResultHolder setError(Throwable t) {
        if (commitResultHolder != null) {
            commitResultHolder.setError(t);
        }
        return this;
    }

    @Override
    public CommitResultHolder setAbort() {
        if (commitResultHolder != null) {
            commitResultHolder.setAbort();
        }
        return this;
    }

    @Override
    public boolean isFinished() {
        if (commitResultHolder != null) {
            return commitResultHolder.isFinished();
        }
        return true;
    }

    @Override
    public CommitState getCommitState() {
        if (commitResultHolder != null) {
            return commitResultHolder.getCommitState();
        }
        return CommitState.SUCCESS;
    }

    @Override
    public Optional<String> getErrorMsg() {
        if (commitResultHolder != null) {
            return commitResultHolder.getErrorMsg();
        }
        return Optional.empty();
    }

    @Override
    public Future<Optional<String>> getFuture() {
        if (commitResultHolder != null) {
            return commitResultHolder.getFuture();
        }
        // A new, already completed future is built on each call, so callers waiting on it return
        // at once with an empty Optional.
        CompletableFuture<Optional<String>> future = new CompletableFuture<>();
        future.complete(Optional.empty());
        return future;
    }
}
