/*
 * Detects new and retyped columns in incoming data fields and drives the schema change on the
 * server. With schema.evolution.support off, extraction yields an empty list and applying yields a
 * future already holding true. Otherwise the fields are compared with the table's stream schema.
 * The change is then applied on a fork-join pool: it sends the change RPC using buildSchemaChange,
 * polls until every route worker has a host, then hands off to the caller's callback.
 */
package com.elveria.platform.client.schemachange;

import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.proxy.RpcProxy;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.util.AsyncUtil;

import cz.calvadex.access.Ddl;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import org.apache.commons.lang3.StringUtils;
import scala.Tuple2;
import scala.Tuple3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvolutionManagerImpl implements EvolutionManager {
    private final static Logger LOG = LoggerFactory.getLogger(EvolutionManager.class);
    private final static List<SchemaChange> EMPTY_LIST = Collections.emptyList();

    private final boolean evolutionSupport;
    private RpcProxy rpcProxy;

    /**
     * The proxy is kept only when support is on; otherwise the field stays null, and every path
     * that uses it is guarded by evolutionSupport.
     */
    public EvolutionManagerImpl(Options options, RpcProxy rpcProxy) {
        this.evolutionSupport = options.getConfigure()
                .getBoolean("schema.evolution.support", false);

        if (evolutionSupport) {
            this.rpcProxy = rpcProxy;
        }
    }

    @Override
    public boolean schemaEvolutionSupport() {
        return evolutionSupport;
    }

    @Override
    public List<SchemaChange> extractSchemaChanges(
            Table table,
            List<IngestionV2.DataField> updatedDataFields) {
        if (evolutionSupport) {
            // Only ArrowTable exposes the stream schema used for the comparison; any other Table
            // fails here with IllegalArgumentException.
            Preconditions.checkArgument(table instanceof ArrowTable, "only v2 support schema evolution.");
            ArrowTable arrowTable = (ArrowTable) table;
            List<IngestionV2.DataField> dataFields = arrowTable.getStreamSchema().getDataFieldsList();

            Map<String, IngestionV2.DataField> originalFieldMaps = new HashMap<>();
            for (IngestionV2.DataField oldField : dataFields) {
                originalFieldMaps.put(oldField.getName(), oldField);
            }

            // Incoming names are lowercased with the root locale before matching.
            // StringUtils.isAllLowerCase is also false for digits and underscores, so a name like
            // col_1 is rebuilt but keeps the same text.
            updatedDataFields = updatedDataFields
                    .stream()
                    .map(dataField -> {
                        if (StringUtils.isAllLowerCase(dataField.getName())) {
                            return dataField;
                        } else {
                            return dataField.toBuilder().setName(dataField.getName().toLowerCase(Locale.ROOT)).build();
                        }
                    })
                    .collect(Collectors.toList());

            List<SchemaChange> result = new ArrayList<>();
            for (IngestionV2.DataField newField : updatedDataFields) {
                if (originalFieldMaps.containsKey(newField.getName())) {
                    IngestionV2.DataField oldField = originalFieldMaps.get(newField.getName());
                    // Only the category is compared, so a VARCHAR whose length grows from 10 to 20
                    // yields no change, while INT32 to INT64 yields updateColumnType.
                    if (oldField.getType().getCategory() != newField.getType().getCategory()) {
                        result.add(SchemaChange.updateColumnType(newField.getName(), newField.getType()));
                    }
                } else {
                    // A name absent from the old schema becomes addColumn; old columns missing
                    // from the update are never dropped.
                    result.add(SchemaChange.addColumn(newField.getName(), newField.getType()));
                }
            }

            if (!result.isEmpty()) {
                LOG.info("extract schema changes with {}", result);
            }
            return result;
        } else {
            return EMPTY_LIST;
        }
    }

    @Override
    public Future<Boolean> applySchemaChange(
            String schemaName, String tableName, Table table,
            List<SchemaChange> schemaChanges, SchemaChange.Callback callback, String serverToken) throws IOException {
        if (evolutionSupport && !schemaChanges.isEmpty()) {
            CompletableFuture<Boolean> finalFuture = new CompletableFuture<>();
            CompletableFuture<Boolean> triggerFuture = new CompletableFuture<>();
            // Completing triggerFuture right after this registration moves the whole blocking
            // sequence onto the fork-join pool, so the caller gets finalFuture back at once; any
            // throwable inside ends up in finalFuture.
            triggerFuture.whenCompleteAsync((aBoolean, throwable) -> {
                        try {
                            /* trigger schema change rpc */
                            ServerTokenMap serverTokenMap = new ServerTokenMap(schemaName, tableName);
                            serverTokenMap.update(serverToken);
                            rpcProxy.schemaChange(schemaName, tableName, schemaChanges, this::buildSchemaChange, serverTokenMap);

                            ClientContext clientContext = rpcProxy.getClientContext();
                            {
                                int retryTime = 0;
                                int GET_WORKER_MAX_TIMES = clientContext.getConfigure()
                                        .getInt("get.worker.retry.times", 450);
                                boolean waitForLoaded;
                                do {
                                    /* wait until every route worker has a host assigned */
                                    List<Tuple2<String, Integer>> workers = rpcProxy.getRouteWorkers(clientContext.instanceId(),
                                            clientContext.workspace(), schemaName, tableName, clientContext.igsConnectMode());
                                    // A worker whose host string is null or empty counts as not
                                    // yet loaded; an empty worker list counts as loaded, since
                                    // anyMatch is then false.
                                    waitForLoaded = workers.stream().anyMatch(w -> w._1 == null || w._1.length() == 0);
                                    if (waitForLoaded) {
                                        LOG.info("sleep & retry to get all tablet loaded for table {}.{}. times {}", schemaName, tableName,
                                                ++retryTime);
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException ite) {
                                            // An interrupt during the sleep becomes an IOException
                                            // that fails finalFuture.
                                            throw new IOException(ite);
                                        }
                                    }
                                } while (waitForLoaded && retryTime <= GET_WORKER_MAX_TIMES);
                                if (waitForLoaded) {
                                    throw new IOException(
                                            String.format("tablet loaded failed & getRouteWorkers failed reach max retry %s times.",
                                                    GET_WORKER_MAX_TIMES));
                                }
                            }

                            // The get call blocks this pool thread until the callback's own future
                            // finishes, and that result becomes the final answer.
                            Boolean result = callback.call(schemaName, tableName, table, schemaChanges).get();
                            finalFuture.complete(result);
                        } catch (Throwable t) {
                            finalFuture.completeExceptionally(t);
                        }
                    },
                    AsyncUtil.getForkJoinPool());
            triggerFuture.complete(true);
            return finalFuture;
        } else {
            CompletableFuture<Boolean> future = new CompletableFuture<>();
            future.complete(true);
            return future;
        }
    }

    /**
     * Builds what one change needs: Factory.Builder picks a factory for the change kind, and that
     * factory produces both the structured TableChange and the DDL text returned with it.
     */
    private Tuple2<Ddl.TableChange, String> buildSchemaChange(Tuple3<String, String, SchemaChange> tuple3) {
        String schemaName = tuple3._1();
        String tableName = tuple3._2();
        SchemaChange schemaChange = tuple3._3();
        Factory factory = Factory.Builder.build(schemaChange);

        Ddl.TableChange tableChange = factory.buildTableChange(schemaName, tableName, schemaChange);
        String ddlSql = factory.buildTableSql(schemaName, tableName, schemaChange);

        // A null or empty DDL string is refused with UnsupportedOperationException and is not
        // returned.
        if (StringUtils.isEmpty(ddlSql)) {
            throw new UnsupportedOperationException(String.format("schema change ddlSql is empty with: %s", schemaChange));
        }

        LOG.info("generator ddl sql: {}", ddlSql);
        return new Tuple2<>(tableChange, ddlSql);
    }
}
