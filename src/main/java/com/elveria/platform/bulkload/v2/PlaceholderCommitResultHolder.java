/*
 * Stands in for a commit result by forwarding every call, including the transaction id, to a
 * wrapped holder. It and the wrapped holder therefore report the same state and complete the same
 * future. The inherited state built by the super constructor is never read. Built from a
 * transaction id, it wraps a fresh holder that starts at PRE_SUBMIT. Built from an existing
 * holder, it shares that holder's outcome, so setSucceed here completes the original's future.
 */
package com.elveria.platform.bulkload.v2;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class PlaceholderCommitResultHolder extends CommitResultHolder {

    private final CommitResultHolder commitResultHolder;

    public PlaceholderCommitResultHolder(String transactionId) {
        this(new CommitResultHolder(transactionId));
    }

    public PlaceholderCommitResultHolder(CommitResultHolder commitResultHolder) {
        // The argument is dereferenced here, so a null holder throws NullPointerException before
        // the field is set.
        super(commitResultHolder.getTransactionId());
        this.commitResultHolder = commitResultHolder;
    }

    @Override
    public String getTransactionId() {
        if (commitResultHolder != null) {
            return commitResultHolder.getTransactionId();
        }
        return null;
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
        if (commitResultHolder != null) {
            // The state change and its lock belong to the wrapped holder, so two placeholders over
            // one holder see each other's transitions.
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
        // The fallback reports a finished success, matching isFinished returning true and the
        // already completed future from getFuture.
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
        CompletableFuture<Optional<String>> future = new CompletableFuture<>();
        future.complete(Optional.empty());
        return future;
    }
}
