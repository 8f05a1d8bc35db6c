package com.elveria.platform.arrow;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

/**
 * What the controller tells about a table's stream: instance, names, stream schema and whether
 * writes need a commit. The table type is not sent; it follows from the schema's specs.
 */
public class ArrowIGSTableMeta {
    private final long instanceId;
    private final String schemaName;
    private final String tableName;
    private final IngestionV2.StreamSchema streamSchema;
    private boolean requireCommit = false;

    public ArrowIGSTableMeta(long instanceId, String schemaName, String tableName, IngestionV2.StreamSchema streamSchema) {
        this.instanceId = instanceId;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.streamSchema = streamSchema;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public IngestionV2.StreamSchema getStreamSchema() {
        return streamSchema;
    }

    /**
     * A primary key makes the table ACID, else a distribution spec makes it CLUSTER, else NORMAL.
     */
    public Ingestion.IGSTableType getTableType() {
        if (streamSchema.hasPrimaryKeySpec() && streamSchema.getPrimaryKeySpec().getFieldIdsCount() > 0) {
            return Ingestion.IGSTableType.ACID;
        }
        if (streamSchema.hasDistSpec() && streamSchema.getDistSpec().getFieldIdsCount() > 0) {
            return Ingestion.IGSTableType.CLUSTER;
        }
        return Ingestion.IGSTableType.NORMAL;
    }

    public boolean isRequireCommit() {
        return requireCommit;
    }

    public void setRequireCommit(boolean requireCommit) {
        this.requireCommit = requireCommit;
    }

    @Override
    public String toString() {
        return "ArrowIGSTableMeta{" +
                "instanceId=" + instanceId +
                ", schemaName='" + schemaName + '\'' +
                ", tableName='" + tableName + '\'' +
                ", tableType=" + getTableType() +
                ", requireCommit=" + requireCommit +
                '}';
    }
}
