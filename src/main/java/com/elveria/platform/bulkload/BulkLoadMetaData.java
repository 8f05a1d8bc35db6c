/*
 * Wraps the server's description of a bulk load stream and derives the table that rows are built
 * against. The constructor builds a table from the full stream schema. For an upsert that names
 * partial update columns, it also builds a projected table holding only those columns, the record
 * keys and the partition columns, and getArrowTable returns that projected table. The other
 * getters read straight from the stream description, with operation and state converted to client
 * enums.
 */
package com.elveria.platform.bulkload;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadState;

import cz.calvadex.ingestion.v2.IngestionV2;
import org.apache.commons.collections.map.CaseInsensitiveMap;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class BulkLoadMetaData {
    private static final long MAX_NUM_ROWS_PER_FILE = 64 * 1024 * 1024;
    private static final long MAX_FILE_SIZE_IN_BYTES_PER_FILE = 256 * 1024 * 1024;
    private final long instanceId;
    private final IngestionV2.BulkLoadStreamInfo info;
    private final ArrowTable arrowTable;
    private final ArrowTable projectTable;

    public BulkLoadMetaData(IngestionV2.BulkLoadStreamInfo info) {
        instanceId = info.getIdentifier().getInstanceId();
        this.info = info;
        arrowTable = new ArrowTable(
            new ArrowIGSTableMeta(
                instanceId,
                this.info.getIdentifier().getSchemaName(),
                this.info.getIdentifier().getTableName(),
                this.info.getStreamSchema()
            )
        );
        // Projection applies only to upserts with at least one partial update column; any other
        // stream keeps every schema column, and projectTable is then the same object as
        // arrowTable.
        if (info.getOperation() == IngestionV2.BulkLoadStreamOperation.BL_UPSERT && info.getPartialUpdateColumnsCount() > 0) {
            // Names are matched ignoring case, so a partial column "name" and a record key "ID"
            // keep schema fields "Name" and "id"; only key membership is used, never the stored
            // values.
            CaseInsensitiveMap caseInsensitiveMap = new CaseInsensitiveMap();
            for (String value : info.getPartialUpdateColumnsList()) {
                caseInsensitiveMap.put(value, value);
            }
            for (String key : info.getRecordKeysList()) {
                caseInsensitiveMap.put(key, key);
            }
            // Partition columns are kept as well, and the spec is parsed against the full schema
            // only when both the spec string and the schema's field list are non-empty.
            if (!info.getPartitionSpec().isEmpty() && info.getStreamSchema().getDataFieldsCount() > 0) {
                PartitionSpecUtils.parsePartitionSpec(arrowTable.getStreamSchema(), info.getPartitionSpec()).forEach((k, v) -> caseInsensitiveMap.put(k, k));
            } 
            IngestionV2.StreamSchema streamSchema = arrowTable.getStreamSchema();
            // Filtering the schema's own field list keeps schema order and the schema's field
            // definitions; listed names that are absent from the schema are dropped.
            List<IngestionV2.DataField> projectDataFields = streamSchema.getDataFieldsList().stream()
                .filter(dataField -> caseInsensitiveMap.containsKey(dataField.getName()))
                .collect(Collectors.toList());
            projectTable = new ArrowTable(
                new ArrowIGSTableMeta(
                    instanceId,
                    this.info.getIdentifier().getSchemaName(),
                    this.info.getIdentifier().getTableName(),
                    IngestionV2.StreamSchema.newBuilder().addAllDataFields(projectDataFields).build()
                )
            );
        } else {
            projectTable = arrowTable;
        }
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getWorkspace() {
        return info.getIdentifier().getWorkspace();
    }

    public String getSchemaName() {
        return info.getIdentifier().getSchemaName();
    }

    public String getTableName() {
        return info.getIdentifier().getTableName();
    }

    public String getStreamId() {
        return info.getStreamId();
    }

    /**
     * Returns the projected table, so for partial upserts rows built from it carry only the
     * projected columns.
     */
    public ArrowTable getArrowTable() {
        return projectTable;
    }

    public BulkLoadOperation getOperation() {
        return ProtoUtils.fromProtoV2(info.getOperation());
    }

    public BulkLoadState getState() {
        return ProtoUtils.fromProtoV2(info.getStreamState());
    }

    public String getSqlErrorMsg() {
        return info.getSqlErrorMsg();
    }

    /**
     * An empty spec string is reported as absent.
     */
    public Optional<String> getPartitionSpecs() {
        return info.getPartitionSpec().isEmpty() ? Optional.empty() : Optional.of(info.getPartitionSpec());
    }

    public List<String> getRecordKeys() {
        return info.getRecordKeysList();
    }

    public List<String> getPartialUpdateColumns() {
        return info.getPartialUpdateColumnsList();
    }

    public boolean preferInternalEndpoint() {
        return info.getPreferInternalEndpoint();
    }

    public Map<String, String> getEncryptionOptions() {
        return info.getEncryptionOptionsMap();
    }
}
