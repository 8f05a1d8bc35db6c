/*
 * Carries one writer's commit request: its stream id, partition id and committables, exactly as
 * passed in.
 */
package com.elveria.platform.bulkload.v2;

import java.util.Collection;

public final class CommitRequestImpl<CommT> implements BulkLoadCommitter.CommitRequest<CommT> {
    private final String streamId;
    private final int partitionId;

    private final Collection<CommT> committables;

    /**
     * Package-private, so requests are built only within this package; the committables collection
     * is stored as given.
     */
    CommitRequestImpl(String streamId, int partitionId, Collection<CommT> committables) {
        this.streamId = streamId;
        this.partitionId = partitionId;
        this.committables = committables;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public int partitionId() {
        return partitionId;
    }

    @Override
    public Collection<CommT> getCommittables() {
        return committables;
    }
}
