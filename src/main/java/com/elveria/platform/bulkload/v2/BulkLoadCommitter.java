/*
 * Defines a two-phase commit contract for the committables that writers gather. prepareCommit
 * takes a batch of requests and returns a commit id, commit takes ids plus requests and returns a
 * result, and abortCommit undoes them. CommitRequest groups a stream id, a partition id and
 * committables, and CommitResult exposes an id, a state, an error message and a future.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.client.CloseableInternal;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public interface BulkLoadCommitter<CommT> extends CloseableInternal {
    void open();

    String getStreamId();

    interface CommitRequest<CommT> extends Serializable {
        String getStreamId();

        int partitionId();

        Collection<CommT> getCommittables();

        /**
         * Builds a CommitRequestImpl from the arguments as given, with no checks on them.
         */
        class Builder<CommT> {
            public CommitRequest<CommT> build(String streamId,
                                              int partitionId,
                                              Collection<CommT> committables) {
                return new CommitRequestImpl<>(
                        streamId,
                        partitionId,
                        committables
                );
            }
        }
    }

    interface CommitResult {
        Optional<String> getCommitId();

        CommitState getCommitState();

        Optional<String> getErrorMsg();

        Future<Optional<String>> getFuture();
    }

    /**
     * This overload passes a null callback, so every implementation of the two-argument form must
     * accept null.
     */
    default String prepareCommit(Collection<CommitRequest<CommT>> commitRequests) throws IOException {
        return prepareCommit(commitRequests, null);
    }

    String prepareCommit(Collection<CommitRequest<CommT>> commitRequests, Consumer<CommitResult> callback) throws IOException;

    CommitResult commit(Collection<String> commitIds, Collection<CommitRequest<CommT>> commitRequests) throws IOException;

    void abortCommit(Collection<String> commitIds, Collection<CommitRequest<CommT>> commitRequests) throws IOException;
}
