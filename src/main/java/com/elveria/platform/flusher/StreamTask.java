/*
 * Retries a single-table data mutate request after a delay on a scheduled pool. In batch mode the
 * original request is resent unchanged. In any other mode a FailureMessage built from the request
 * and its response yields the failed rows, which are re-encoded into a new request for the same
 * table with a fresh timestamp. If there are no failed rows, the future completes with true and
 * nothing is sent. call returns the inherited future immediately, errors during the retry become
 * the session's root cause, and the shared retry counter drops once per attempt.
 */
package com.elveria.platform.flusher;

import com.elveria.platform.client.RpcRequestCallback;
import com.elveria.platform.client.Session;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.FailureMessage;
import com.elveria.platform.client.api.Message;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.operator.OperationsEncoder;
import com.elveria.platform.operator.WriteOperation;

import cz.calvadex.ingestion.Ingestion;

import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.kudu.RowOperations;

import scala.Tuple2;

public class StreamTask extends AbstractTask {
    private ScheduledExecutorService retryThreadPool;
    private AtomicInteger retryRequestCnt;
    private Session session;
    private long batchId;
    /**
     * Supplies the schema, key, sort and bucket metadata needed to re-encode failed rows into a
     * new request.
     */
    private Table table;
    private ClientContext context;
    private long internalMs;
    private RetryMode retryMode;
    /**
     * The original request; its batch id is reused for any rebuilt retry.
     */
    private Ingestion.DataMutateRequest request;
    private Ingestion.DataMutateResponse response;
    private StreamObserver<Ingestion.DataMutateRequest> observer;
    private RpcRequestCallback<Ingestion.DataMutateRequest> rpcRequestCallback;

    public StreamTask(Session session,
                      ScheduledExecutorService retryThreadPool,
                      AtomicInteger retryRequestCnt,
                      Table table,
                      ClientContext context,
                      long internalMs,
                      RetryMode retryMode,
                      Ingestion.DataMutateRequest request,
                      Ingestion.DataMutateResponse response,
                      StreamObserver<Ingestion.DataMutateRequest> observer,
                      RpcRequestCallback<Ingestion.DataMutateRequest> rpcRequestCallback) {
        this.batchId = request.getBatchId();
        this.table = table;
        this.context = context;
        this.session = session;
        this.retryRequestCnt = retryRequestCnt;
        this.retryThreadPool = retryThreadPool;
        this.internalMs = internalMs;
        this.retryMode = retryMode;
        this.request = request;
        this.response = response;
        this.observer = observer;
        this.rpcRequestCallback = rpcRequestCallback;
    }

    @Override
    public long getId() {
        return batchId;
    }

    @Override
    public Buffer getBuffer() {
        return null;
    }

    @Override
    public CompletableFuture<?> call() throws Exception {
        retryThreadPool.schedule(()-> {
            try {
                // Whole-batch mode resends the exact original request, including its original
                // write timestamp.
                if (retryMode == RetryMode.BATCH_REQUEST_MODE) {
                    rpcRequestCallback.onSuccess(request, future);
                    observer.onNext(request);
                } else {
                    // rebuild a request from the failed rows only
                    Message message = new FailureMessage(table, request, response);
                    List<Row> rows = message.getErrorRows();
                    // A null list and an empty list both end with the future completing with true
                    // and no resend.
                    if (rows != null && !rows.isEmpty()) {
                        List<WriteOperation> operations = rows.stream().map(Row::getWriteOperation).collect(Collectors.toList());
                        // Encoding yields two row-operation messages: the first goes to
                        // rowOperations with the full schema, and the second goes to
                        // keyRowOperations with the key schema.
                        Tuple2<RowOperations.RowOperationsPB, RowOperations.RowOperationsPB> pbData = OperationsEncoder.encodeOperations(operations);
                        // batchCount is the number of failed rows; for example, 2 failed rows give
                        // 2. isDispatch is set to false on every rebuilt request.
                        Ingestion.DataMutateRequest.Builder builder = Ingestion.DataMutateRequest.newBuilder()
                                .setBatchId(batchId)
                                .setInstanceId(context.instanceId())
                                .setWorkspace(context.workspace())
                                .setWriteTimestamp(System.currentTimeMillis())
                                .setSchemaName(table.getSchemaName())
                                .setTableName(table.getTableName())
                                .setTableType(table.getIgsTableType())
                                .setSchema(table.getMeta())
                                .setSchemaPb(table.getSchemaPB())
                                .setRowOperations(pbData._1)
                                .setKeySchemaPb(table.getKeySchemaPB())
                                .setKeyRowOperations(pbData._2)
                                .setBucketsCount(table.getBucketsNum())
                                .addAllKeyNames(table.getSchema().getKeyIndexMap().keySet())
                                .addAllSortNames(table.getSchema().getSortIndexMap().keySet())
                                .setBatchCount(rows.size())
                                .setIsDispatch(false);

                        // Authentication adds the token and an account with the user name, plus
                        // the user id when it is not null.
                        if (context.authentication()) {
                            Ingestion.Account.Builder accountBuilder = Ingestion.Account.newBuilder();
                            accountBuilder.setUserName(context.userName());
                            if (context.userId() != null) {
                                accountBuilder.setUserId(context.userId());
                            }

                            builder.setToken(context.token()).setAccount(accountBuilder.build());
                        }
                        // This local variable shadows the request field, which keeps the original
                        // request.
                        Ingestion.DataMutateRequest request = builder.build();
                        rpcRequestCallback.onSuccess(request, future);
                        // Writes lock on the observer so this onNext cannot interleave with other
                        // writers on the same stream.
                        synchronized (observer) {
                            observer.onNext(request);
                        }
                    } else {
                        future.complete(true);
                    }
                }
            } catch (Throwable t) {
                // Errors are not rethrown; they are recorded on the session wrapped in an
                // IOException.
                session.setRootCause(new IOException(t));
            } finally {
                // Runs on every path, so each scheduled attempt lowers the shared counter exactly
                // once.
                retryRequestCnt.decrementAndGet();
            }
        }, internalMs, TimeUnit.MILLISECONDS);

        return future;
    }
}
