/*
 * Packs the buffered write operations of several tables into one MultiMutateRequest and writes it
 * to a stream channel. callInternal takes the buffer's per-table operation lists and encodes each
 * list in parallel into an Arrow payload and is-set bitmaps. Each result is wrapped in a
 * MutateRequest carrying the account, server tokens and operation types, and all of them are
 * gathered into one shared builder. The finished request goes to the RPC callback together with
 * the inherited future and is then written to the supplied channel's stream observer. An empty
 * buffer completes the future directly, and the listener is told about the send in both cases.
 */
package com.elveria.platform.flusher.task;

import com.elveria.platform.arrow.ArrowRecordBatchWriter;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.CZIgsContext;
import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.api.ArrowRow;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.WriteOperation;
import com.elveria.platform.client.api.multi.MultiTable;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager.ChannelData;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.metrics.NettyMemoryMetrics;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import cz.calvadex.ingestion.v2.IngestionV2.Account;
import cz.calvadex.ingestion.v2.IngestionV2.DataBlock;
import cz.calvadex.ingestion.v2.IngestionV2.MultiMutateRequest;
import cz.calvadex.ingestion.v2.IngestionV2.MutateRequest;
import cz.calvadex.ingestion.v2.IngestionV2.OperationType;
import cz.calvadex.ingestion.v2.IngestionV2.OperationTypeList;
import cz.calvadex.ingestion.v2.IngestionV2.UserIdentifier;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteStringWrap;
import scala.Tuple2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class MultiFlushTask extends AbstractTask {
    private MultiTable multiTable;
    private long batchId;
    private ClientContext context;
    private Buffer buffer;
    private Supplier<ChannelData<MultiMutateRequest>> channelDataSupplier;
    private RpcRequestCallback<MultiMutateRequest> rpcRequestCallback;
    private Listener listener;
    /**
     * Read once from the context at construction and passed to every ArrowRecordBatchWriter this
     * task creates.
     */
    private boolean pooledAllocatorSupport;
    /**
     * The two compression settings are null when the seven-argument constructor is used; they are
     * forwarded unchanged to each writer's setCompression.
     */
    private String compressionType;
    private Integer compressionLevel;

    public MultiFlushTask(MultiTable multiTable,
                          long batchId,
                          ClientContext context,
                          Buffer buffer,
                          Supplier<ChannelData<MultiMutateRequest>> channelDataSupplier,
                          RpcRequestCallback<MultiMutateRequest> rpcRequestCallback,
                          Listener listener) {
        this(multiTable, batchId, context, buffer,
                channelDataSupplier, rpcRequestCallback, listener, null, null);
    }

    public MultiFlushTask(MultiTable multiTable,
                          long batchId,
                          ClientContext context,
                          Buffer buffer,
                          Supplier<ChannelData<MultiMutateRequest>> channelDataSupplier,
                          RpcRequestCallback<MultiMutateRequest> rpcRequestCallback,
                          Listener listener,
                          String compressionType,
                          Integer compressionLevel) {
        this.multiTable = multiTable;
        this.batchId = batchId;
        this.context = context;
        this.buffer = buffer;
        this.channelDataSupplier = channelDataSupplier;
        this.rpcRequestCallback = rpcRequestCallback;
        this.listener = listener;
        // The context must be a CZIgsContext, or construction fails with a ClassCastException.
        this.pooledAllocatorSupport = ((CZIgsContext)context).isPooledAllocatorSupport();
        this.compressionType = compressionType;
        this.compressionLevel = compressionLevel;
    }

    @Override
    public void callPrepare() throws Exception {
        // The returned instance is discarded; only the effect of calling getInstance matters here.
        NettyMemoryMetrics.getInstance(false);
    }


    @Override
    public void callInternal() throws Exception {
        if (!buffer.isEmpty()) {
            MultiMutateRequest.Builder builder = MultiMutateRequest.newBuilder();
            // One timestamp is shared by the outer request and every per-table MutateRequest, so
            // all sub-requests of a batch report the same write time.
            long timestamp = System.currentTimeMillis();
            builder.setBatchId(batchId);
            builder.setWriteTimestamp(timestamp);

            Map<TableIdentifier, List<WriteOperation>> maps = buffer.getOperationMaps();
            // The lambda cannot throw a checked IOException, so the first one is stored here and
            // rethrown after the stream ends.
            AtomicReference<IOException> exception = new AtomicReference<>();
            // Entries run concurrently, so the order of sub-requests in the final request follows
            // completion order, not map order.
            maps.entrySet().stream().parallel().forEach(entry -> {
                try {
                    // Once any entry has failed, entries that start later skip their encoding;
                    // entries already running still finish.
                    if (exception.get() != null) {
                        return;
                    }

                    List<WriteOperation> operationList = entry.getValue();
                    int numRows = operationList.size();

                    // The table comes from the first operation, so each list must be non-empty and
                    // all of its operations are encoded against that one table's schema.
                    ArrowTable table = (ArrowTable)operationList.get(0).getTable();
                    ArrowRecordBatchWriter recordBatchWriter = new ArrowRecordBatchWriter(table, pooledAllocatorSupport, numRows);
                    recordBatchWriter.setCompression(compressionType, compressionLevel);
                    List<OperationType> operationTypes;
                    byte[] arrow_payload;
                    byte[] isSetBitMap;
                    // The finally block closes the writer even when writing or encoding throws.
                    try {
                        for (WriteOperation writeOperation : operationList) {
                            ArrowRow arrowRow = (ArrowRow) writeOperation;
                            recordBatchWriter.write(arrowRow);
                        }
                        // The writer is finished before its operation types, bitmaps and payload
                        // are read.
                        recordBatchWriter.finish();

                        operationTypes = recordBatchWriter.getOperationTypes();
                        isSetBitMap = recordBatchWriter.encodeIsSetBitMaps();
                        arrow_payload = recordBatchWriter.encodeArrowRow();
                    } finally {
                        recordBatchWriter.close();
                        recordBatchWriter = null;
                    }

                    // This base account holds only instance and workspace; it is replaced further
                    // down when authentication is on.
                    Account account = Account.newBuilder()
                            .setUserIdent(UserIdentifier.newBuilder()
                                    .setInstanceId(context.instanceId())
                                    .setWorkspace(context.workspace())
                                    .build())
                            .build();
                    MutateRequest.Builder requestBuilder = MutateRequest.newBuilder()
                            .setBatchId(batchId)
                            .setWriteTimestamp(timestamp)
                            .setTableIdent(IngestionV2.TableIdentifier.newBuilder()
                                    .setInstanceId(context.instanceId())
                                    .setWorkspace(context.workspace())
                                    .setSchemaName(table.getSchemaName())
                                    .setTableName(table.getTableName())
                                    .build())
                            .setAccount(account);
                    // A null token map leaves both token fields unset; the single legacy token is
                    // added only when the map says it is required.
                    ServerTokenMap serverToken = multiTable.getServerTokenMap(table.getSchemaName(), table.getTableName());
                    if (serverToken != null) {
                        requestBuilder.putAllServerTokens(serverToken.getServerTokens());
                        if (serverToken.isLegacyServerTokenRequired()) {
                            requestBuilder.setServerToken(serverToken.getLegacyServerToken());
                        }
                    }

                    DataBlock.Builder dataBlockBuilder = DataBlock.newBuilder()
                            .setArrowPayload(ByteStringWrap.wrap(arrow_payload))
                            .setIsSetBitmapsPayload(ByteStringWrap.wrap(isSetBitMap))
                            .setNumRows(numRows);
                    // The tuple's class tag decides the field: OperationType.class sets one op
                    // type for the whole block, and anything else sets a row op type list.
                    Tuple2<Class, ?> tuple2 = buildOpTypeInfo(operationTypes, table.getIgsTableType());
                    if (tuple2._1 == OperationType.class) {
                        dataBlockBuilder.setBlockOpType((OperationType) tuple2._2);
                    } else {
                        dataBlockBuilder.setRowOpTypeList((OperationTypeList) tuple2._2);
                    }
                    requestBuilder.setDataBlock(dataBlockBuilder.build());
                    // With authentication, the account is rebuilt from the base one with user
                    // name, an optional user id and the context token.
                    if (context.authentication()) {
                        UserIdentifier.Builder userIdentifierBuilder = UserIdentifier.newBuilder()
                                .setInstanceId(context.instanceId())
                                .setWorkspace(context.workspace())
                                .setUserName(context.userName());
                        if (context.userId() != null) {
                            userIdentifierBuilder.setUserId(context.userId());
                        }
                        Account.Builder accountBuilder = account.toBuilder();
                        accountBuilder.setUserIdent(userIdentifierBuilder.build());
                        accountBuilder.setToken(context.token());
                        requestBuilder.setAccount(accountBuilder.build());
                    }
                    MutateRequest mutateRequest = requestBuilder.build();
                    // Protobuf builders are not thread-safe, and parallel workers all add to the
                    // same outer builder, so they lock on the task.
                    synchronized (this) {
                        builder.addMutateRequests(mutateRequest);
                    }
                } catch (IOException ioe) {
                    // Only IOException is collected; a runtime exception thrown by any entry
                    // propagates out of forEach and ends callInternal.
                    exception.compareAndSet(null, ioe);
                }
            });
            // When any entry failed, nothing is sent and the listener is not notified.
            if (exception.get() != null) {
                throw exception.get();
            }
            MultiMutateRequest multiMutateRequest = builder.build();

            ChannelData<MultiMutateRequest> channelData = channelDataSupplier.get();
            rpcRequestCallback.setTargetHost(channelData.hostPort.toString());
            // The callback receives the request and future before the write; a failed write is
            // then reported to onFailure with the same pair.
            rpcRequestCallback.onSuccess(multiMutateRequest, future);
            try {
                //noinspection SynchronizationOnLocalVariableOrMethodParameter
                synchronized (channelData.streamObserver) {
                    channelData.streamObserver.onNext(multiMutateRequest);
                }
            } catch (Throwable t) {
                // Send errors are handed to the callback and are not rethrown, so the listener
                // below is still notified.
                rpcRequestCallback.onFailure(multiMutateRequest, future, t);
            }
        } else {
            // With nothing buffered, no request is built and the future completes with true.
            future.complete(true);
        }

        listener.onApplyRpcSend();
    }

    /**
     * Non-ACID tables must have exactly one op type and it must be INSERT, otherwise checkArgument
     * throws IllegalArgumentException; a list of [INSERT] returns (OperationType.class, INSERT).
     * ACID tables wrap the whole list, for example [INSERT, DELETE], in one OperationTypeList.
     */
    private <T> Tuple2<Class, T> buildOpTypeInfo(List<OperationType> operationTypeList, Ingestion.IGSTableType igsTableType) {
        if (igsTableType != Ingestion.IGSTableType.ACID) {
            Preconditions.checkArgument(operationTypeList.size() == 1 && operationTypeList.get(0) == OperationType.INSERT,
                    "Common & ClusterTable only support Insert Operation.");
            return new Tuple2<>(OperationType.class, (T) operationTypeList.get(0));
        } else {
            return new Tuple2<>(OperationTypeList.class,
                    (T) OperationTypeList.newBuilder().addAllOpTypes(operationTypeList).build());
        }
    }

    @Override
    public long getId() {
        // The task id is the batch id given at construction.
        return batchId;
    }

    @Override
    public Buffer getBuffer() {
        return buffer;
    }
}
