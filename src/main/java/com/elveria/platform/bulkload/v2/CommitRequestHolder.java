/*
 * Merges several commit requests for one transaction and stream into a single request. Its
 * committables are those of all the inputs, concatenated in the collection's iteration order. The
 * partition id is always -1.
 */
package com.elveria.platform.bulkload.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CommitRequestHolder<CommT> implements BulkLoadCommitter.CommitRequest<CommT> {
    private final String transactionId;
    private final String streamId;
    private final String schemaName;
    private final String tableName;
    private final Collection<BulkLoadCommitter.CommitRequest<CommT>> requests;
    private final List<CommT> committables;

    public CommitRequestHolder(
        String transactionId,
        String streamId,
        String schemaName,
        String tableName,
        Collection<BulkLoadCommitter.CommitRequest<CommT>> requests
    ) {
        this.transactionId = transactionId;
        this.streamId = streamId;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.requests = requests;
        this.committables = new ArrayList<>(requests.size());
        // Flattened once at construction: requests holding [a, b] and [c] give [a, b, c]. Items
        // added to those requests afterwards are not reflected.
        requests.forEach(commitRequest -> committables.addAll(commitRequest.getCommittables()));
    }


    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public int partitionId() {
        return -1;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public Collection<CommT> getCommittables() {
        return committables;
    }
}
