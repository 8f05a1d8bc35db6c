/*
 * Turns a buffer of pending write operations into one multi-table mutate request and sends it on a
 * gRPC stream. call walks the buffered operations grouped by table identifier. For each table it
 * encodes the rows into an Arrow payload plus is-set bitmaps and wraps them in a per-table
 * MutateRequest that carries the shared batch id and write timestamp. The finished request and
 * this task's future go to the request callback before the request is written to the observer. An
 * empty buffer instead completes the future with true at once. getId returns the batch id, so the
 * task and its request share one identifier.
 */
package com.elveria.platform.flusher;

import com.elveria.platform.arrow.ArrowRecordBatchWriter;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.operator.WriteOperation;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteStringWrap;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;

import io.grpc.stub.StreamObserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import scala.Tuple2;

public class MultiFlushTask extends AbstractTask {
    private long batchId;
    private ClientContext context;
    private Buffer buffer;

    private StreamObserver<IngestionV2.MultiMutateRequest> observer;
    private RpcRequestCallback<IngestionV2.MultiMutateRequest> rpcRequestCallback;

    public MultiFlushTask(long batchId,
                          ClientContext context,
                          Buffer buffer,
                          StreamObserver<IngestionV2.MultiMutateRequest> observer,
                          RpcRequestCallback<IngestionV2.MultiMutateRequest> rpcRequestCallback) {
        this.batchId = batchId;
        this.context = context;
        this.buffer = buffer;
        this.observer = observer;
        this.rpcRequestCallback = rpcRequestCallback;
    }

    /**
     * Returns the inherited future without waiting for a reply. The future is completed here only
     * for an empty buffer; otherwise it is handed to the callback together with the request.
     */
    @Override
    public CompletableFuture<?> call() throws Exception {
        if (buffer.isEmpty() == false) {
            IngestionV2.MultiMutateRequest.Builder builder = IngestionV2.MultiMutateRequest.newBuilder();
            // One timestamp is taken per flush and stamped on the outer request and on every
            // per-table request, so all tables in the batch share it.
            long timestamp = System.currentTimeMillis();
            builder.setBatchId(batchId);
            builder.setWriteTimestamp(timestamp);

            Map<TableIdentifier, List<WriteOperation>> maps = buffer.getOperationMaps();

            for(Map.Entry<TableIdentifier, List<WriteOperation>> entry : maps.entrySet()){
                List<WriteOperation> operationList = entry.getValue();
                // Each operation becomes one Arrow row, so the row count is the list length; for
                // example, 3 buffered operations for a table give numRows 3.
                int numRows = operationList.size();

                // The list sits under one table identifier, so its first operation supplies the
                // Arrow table the writer encodes against. The cast requires that table to be an
                // ArrowTable.
                ArrowTable table = (ArrowTable) operationList.get(0).getTable();

                ArrowRecordBatchWriter recordBatchWriter = new ArrowRecordBatchWriter(table);

                for(WriteOperation writeOperation: operationList) {
                    recordBatchWriter.write((ArrowRow) writeOperation);
                }
                // All rows are written and the writer finished before the bitmaps, payload or
                // operation types are read from it.
                recordBatchWriter.finish();

                byte[] isSetBitMap = recordBatchWriter.encodeIsSetBitMaps();
                byte[] arrow_payload = recordBatchWriter.encodeArrowRow();
                List<IngestionV2.OperationType> operationTypes = recordBatchWriter.getOperationTypes();

                // The default account carries only instance and workspace; it is replaced below
                // when authentication is on.
                IngestionV2.Account account =
                        IngestionV2.Account.newBuilder().setUserIdent(
                                IngestionV2.UserIdentifier.newBuilder().setInstanceId(context.instanceId())
                                        .setWorkspace(context.workspace()).build()
                        ).build();

                IngestionV2.MutateRequest.Builder requestBuilder = IngestionV2.MutateRequest.newBuilder()
                        .setBatchId(batchId)
                        .setWriteTimestamp(timestamp)
                        .setTableIdent(IngestionV2.TableIdentifier.newBuilder()
                                .setInstanceId(context.instanceId())
                                .setWorkspace(context.workspace())
                                .setSchemaName(table.getSchemaName())
                                .setTableName(table.getTableName()).build())
                        .setAccount(account);

                IngestionV2.DataBlock.Builder dataBlockBuilder = IngestionV2.DataBlock.newBuilder()
                        .setArrowPayload(ByteStringWrap.wrap(arrow_payload))
                        .setIsSetBitmapsPayload(ByteStringWrap.wrap(isSetBitMap))
                        .setNumRows(numRows);

                // The class in the first slot tells which field to fill: a single block-level
                // operation type, or a list of operation types.
                Tuple2<Class, ?> tuple2 = buildOpTypeInfo(operationTypes, table.getIgsTableType());
                if (tuple2._1 == IngestionV2.OperationType.class) {
                    dataBlockBuilder.setBlockOpType((IngestionV2.OperationType) tuple2._2);
                } else {
                    dataBlockBuilder.setRowOpTypeList((IngestionV2.OperationTypeList) tuple2._2);
                }

                requestBuilder.setDataBlock(dataBlockBuilder.build());

                // With authentication the account is rebuilt from the default one, adding user
                // name, token and the user id when it is not null.
                if (context.authentication()) {
                    IngestionV2.UserIdentifier.Builder userIdentifierBuilder = IngestionV2.UserIdentifier.newBuilder()
                            .setInstanceId(context.instanceId()).setWorkspace(context.workspace()).setUserName(context.userName());

                    if (context.userId() != null) {
                        userIdentifierBuilder.setUserId(context.userId());
                    }

                    IngestionV2.Account.Builder accountBuilder = account.toBuilder();
                    accountBuilder.setUserIdent(userIdentifierBuilder.build());
                    accountBuilder.setToken(context.token());

                    requestBuilder.setAccount(accountBuilder.build());
                }

                IngestionV2.MutateRequest mutateRequest = requestBuilder.build();
                builder.addMutateRequests(mutateRequest);
            }

            IngestionV2.MultiMutateRequest multiMutateRequest = builder.build();
            // The callback receives the request and this task's future before onNext writes the
            // request to the stream.
            rpcRequestCallback.onSuccess(multiMutateRequest, future);

            // gRPC stream observers must not have onNext called concurrently, so writes lock on
            // the observer itself.
            synchronized (observer) {
                observer.onNext(multiMutateRequest);
            }
        } else {
            future.complete(true);
        }
        return future;
    }

    /**
     * Non-ACID tables must report exactly one operation type, INSERT, which is returned as a block
     * type; for example, [INSERT] passes, while two entries or a non-INSERT entry throws
     * IllegalArgumentException. ACID tables get every entry packed into an OperationTypeList.
     */
    private <T> Tuple2<Class, T> buildOpTypeInfo(List<IngestionV2.OperationType> operationTypeList,
                                                 Ingestion.IGSTableType igsTableType) {
        if (igsTableType != Ingestion.IGSTableType.ACID) {
            Preconditions.checkArgument(operationTypeList.size() == 1
                            && operationTypeList.get(0) == IngestionV2.OperationType.INSERT,
                    "Common & ClusterTable only support Insert Operation.");
            return new Tuple2<Class, T>(IngestionV2.OperationType.class, (T) operationTypeList.get(0));
        } else {
            return new Tuple2<Class, T>(IngestionV2.OperationTypeList.class,
                    (T) IngestionV2.OperationTypeList.newBuilder().addAllOpTypes(operationTypeList).build());
        }
    }

    @Override
    public long getId() {
        return batchId;
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }
}
