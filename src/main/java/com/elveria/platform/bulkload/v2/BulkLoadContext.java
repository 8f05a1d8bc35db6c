package com.elveria.platform.bulkload.v2;

import java.io.Serializable;

/**
 * Names the stream a writer or committer belongs to. The stream fills it before handing it to the
 * factory; committers leave the partition id unset.
 */
public class BulkLoadContext implements Serializable {
    String schemaName;
    String tableName;
    String streamId;
    int partitionId;

    public BulkLoadContext() {
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(int partitionId) {
        this.partitionId = partitionId;
    }
}
