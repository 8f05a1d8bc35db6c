/*
 * Turns the rows held in a Buffer into one IngestionV2 mutate request and writes it on a stream
 * channel. callInternal encodes the buffered rows with the first operation's table into an Arrow
 * payload and isSet bitmaps. It then builds the request with the table identity, account, server
 * tokens and operation type information, and hands it to the RPC callback and the channel's stream
 * observer. An empty buffer sends nothing and completes the task's future with true; the listener
 * is told of the send in both cases.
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
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.connection.ChannelManager;
import com.elveria.platform.flusher.buffer.Buffer;
import com.elveria.platform.metrics.NettyMemoryMetrics;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteStringWrap;
import scala.Tuple2;

import java.util.List;
import java.util.function.Supplier;

public class ArrowFlushTask extends AbstractTask {
    private long batchId;
    private ClientContext context;
    private Buffer buffer;
    private ServerTokenMap serverTokenMap;
    private Supplier<ChannelManager.ChannelData<IngestionV2.MutateRequest>> channelDataSupplier;
    private RpcRequestCallback<IngestionV2.MutateRequest> rpcRequestCallback;
    private Listener listener;
    /**
     * Read from the context at construction, so the context must be a CZIgsContext or the
     * constructor throws ClassCastException.
     */
    private boolean pooledAllocatorSupport;

    private String compressionType;
    private Integer compressionLevel;

    public ArrowFlushTask(long batchId, ClientContext context, Buffer buffer,
                          ServerTokenMap serverTokenMap, Supplier<ChannelManager.ChannelData<IngestionV2.MutateRequest>> channelDataSupplier,
                          RpcRequestCallback<IngestionV2.MutateRequest> rpcResponseCallback, Listener listener) {
        // Without compression settings, both values reach the writer as null.
        this(batchId, context, buffer, serverTokenMap, channelDataSupplier, rpcResponseCallback, listener, null, null);
    }

    public ArrowFlushTask(long batchId, ClientContext context, Buffer buffer,
                          ServerTokenMap serverTokenMap, Supplier<ChannelManager.ChannelData<IngestionV2.MutateRequest>> channelDataSupplier,
                          RpcRequestCallback<IngestionV2.MutateRequest> rpcResponseCallback,
                          Listener listener, String compressionType, Integer compressionLevel) {
        this.batchId = batchId;
        this.context = context;
        this.buffer = buffer;
        this.serverTokenMap = serverTokenMap;
        this.channelDataSupplier = channelDataSupplier;
        this.rpcRequestCallback = rpcResponseCallback;
        this.listener = listener;
        this.pooledAllocatorSupport = ((CZIgsContext) context).isPooledAllocatorSupport();
        this.compressionType = compressionType;
        this.compressionLevel = compressionLevel;
    }

    @Override
    public void callPrepare() throws Exception {
        // Obtains the shared memory metrics instance before the task body runs.
        NettyMemoryMetrics.getInstance(false);
    }

    @Override
    public void callInternal() throws Exception {
        if (!buffer.isEmpty()) {
            // Every row is encoded with the schema of the first operation's table, so the buffer
            // is expected to hold rows of a single table.
            ArrowTable table = (ArrowTable) ((WriteOperation) buffer.getOperations().get(0)).getTable();
            int numRows = buffer.getCurrentLines();

            List<WriteOperation> operationList = buffer.getOperations();
            byte[] arrow_payload;
            byte[] isSetBitMap;
            List<IngestionV2.OperationType> operationTypes;
            // Sized with the buffer's line count, which is also sent below as the block's row
            // count.
            ArrowRecordBatchWriter recordBatchWriter = new ArrowRecordBatchWriter(table, pooledAllocatorSupport, buffer.getCurrentLines());
            recordBatchWriter.setCompression(this.compressionType, this.compressionLevel);
            try {
                for (WriteOperation writeOperation : operationList) {
                    recordBatchWriter.write((ArrowRow) writeOperation);
                }

                // finish must come after the last write and before the operation types, bitmaps
                // and payload are read.
                recordBatchWriter.finish();

                operationTypes = recordBatchWriter.getOperationTypes();

                isSetBitMap = recordBatchWriter.encodeIsSetBitMaps();

                arrow_payload = recordBatchWriter.encodeArrowRow();

            } finally {
                // Closed on every path, including a failed write, so the writer's memory is
                // released; exceptions still propagate to the caller.
                recordBatchWriter.close();
                recordBatchWriter = null;
            }

            // This base account carries only instance and workspace; it is replaced below when
            // authentication is on.
            IngestionV2.Account account = IngestionV2.Account.newBuilder()
                    .setUserIdent(IngestionV2.UserIdentifier.newBuilder()
                            .setInstanceId(context.instanceId())
                            .setWorkspace(context.workspace())
                            .build()).build();

            IngestionV2.MutateRequest.Builder requestBuilder = IngestionV2.MutateRequest.newBuilder()
                    .setBatchId(batchId)
                    .setWriteTimestamp(System.currentTimeMillis())
                    .setTableIdent(IngestionV2.TableIdentifier.newBuilder()
                            .setInstanceId(context.instanceId())
                            .setWorkspace(context.workspace())
                            .setSchemaName(table.getSchemaName())
                            .setTableName(table.getTableName())
                            .build())
                    .setAccount(account);

            if (serverTokenMap != null) {
                // The legacy single token is set only when the map requires it, while the full
                // token map is always added whenever a map exists.
                if (serverTokenMap.isLegacyServerTokenRequired()) {
                    requestBuilder.setServerToken(serverTokenMap.getLegacyServerToken());
                }
                requestBuilder.putAllServerTokens(serverTokenMap.getServerTokens());
            }


            IngestionV2.DataBlock.Builder dataBlockBuilder = IngestionV2.DataBlock.newBuilder()
                    .setArrowPayload(ByteStringWrap.wrap(arrow_payload))
                    .setIsSetBitmapsPayload(ByteStringWrap.wrap(isSetBitMap))
                    .setNumRows(numRows);

            // Returns either one block-level type or a list of per-row types, tagged by class so
            // the matching DataBlock field is set.
            Tuple2<Class, ?> tuple2 = buildOpTypeInfo(operationTypes, table.getIgsTableType());
            if (tuple2._1 == IngestionV2.OperationType.class) {
                dataBlockBuilder.setBlockOpType((IngestionV2.OperationType) tuple2._2);
            } else {
                dataBlockBuilder.setRowOpTypeList((IngestionV2.OperationTypeList) tuple2._2);
            }

            requestBuilder.setDataBlock(dataBlockBuilder.build());

            // Rebuilds the account from the base one, adding the user name, the user id when
            // present, and the context token.
            if (context.authentication()) {
                IngestionV2.UserIdentifier.Builder userIdentifierBuilder = IngestionV2.UserIdentifier.newBuilder()
                        .setInstanceId(context.instanceId())
                        .setWorkspace(context.workspace())
                        .setUserName(context.userName());
                if (context.userId() != null) {
                    userIdentifierBuilder.setUserId(context.userId());
                }
                IngestionV2.Account.Builder accountBuilder = account.toBuilder();
                accountBuilder.setUserIdent(userIdentifierBuilder.build());
                accountBuilder.setToken(context.token());
                requestBuilder.setAccount(accountBuilder.build());
            }

            IngestionV2.MutateRequest request = requestBuilder.build();

            // The channel is chosen at send time, and its host is recorded on the callback before
            // the request is handed over.
            ChannelManager.ChannelData<IngestionV2.MutateRequest> channelData = channelDataSupplier.get();
            this.rpcRequestCallback.setTargetHost(channelData.hostPort.toString());
            // The callback receives the request and future before the stream write; if the write
            // throws, the same pair goes to onFailure instead of the exception escaping.
            this.rpcRequestCallback.onSuccess(request, future);
            try {
                // Tasks that get the same channel write to the same observer, so onNext calls are
                // serialized on it.
                synchronized (channelData.streamObserver) {
                    channelData.streamObserver.onNext(request);
                }
            } catch (Throwable t) {
                this.rpcRequestCallback.onFailure(request, future, t);
            }
        } else {
            future.complete(true);
        }

        // Runs after both the send path and the empty-buffer path.
        this.listener.onApplyRpcSend();
    }

    @SuppressWarnings("unchecked")
    private <T> Tuple2<Class, T> buildOpTypeInfo(List<IngestionV2.OperationType> operationTypeList,
                                                 Ingestion.IGSTableType igsTableType) {
        if (igsTableType != Ingestion.IGSTableType.ACID) {
            Preconditions.checkArgument(operationTypeList.size() == 1
                            && operationTypeList.get(0) == IngestionV2.OperationType.INSERT,
                    "Common & ClusterTable only support Insert Operation.");
            return new Tuple2(IngestionV2.OperationType.class, operationTypeList.get(0));
        }
        return new Tuple2(IngestionV2.OperationTypeList.class,
                IngestionV2.OperationTypeList.newBuilder().addAllOpTypes(operationTypeList).build());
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
