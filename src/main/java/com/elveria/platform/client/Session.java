/*
 * Contract for one ingestion session over a gRPC stream of Req and Resp messages. A session is
 * initialised, connects using a list of address pairs, builds a request observer from a channel,
 * call options and a response observer, then takes rows through apply and sends them as stream
 * requests, reporting each RPC's outcome. It also exposes metrics, options, a bound listener, a
 * recorded root-cause IOException and an asynchronous heartbeat, and it flushes and closes like a
 * stream.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.Listener;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.RetryMode;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.metrics.SessionMetrics;

import com.google.protobuf.AbstractMessage;
import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;
import scala.Tuple2;

import java.io.Flushable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public interface Session<T extends BaseStream, Req extends AbstractMessage, Resp extends AbstractMessage> extends AutoCloseable, Flushable {

    void init();

    String getSessionId();

    SessionMetrics getMetrics();

    Options getOptions();

    T getStream();

    void setRootCause(IOException ingestionException);

    void initRpcConnection(List<Tuple2<String, Integer>> addressList) throws IOException;

    StreamObserver<Req> initGrpcStub(ManagedChannel channel, CallOptions callOptions, StreamObserver<Resp> rspObserver);

    boolean sendOneRpcMessage() throws IOException;

    Supplier<Void> reportLastRpcStatus(
            long startTime, int eventCount,
            Req request, Resp response,
            Supplier<Supplier<Void>> supplierSupplier) throws IOException;

    Supplier<Void> sendStreamRequest(
            long startTime, RetryMode retryMode,
            Req request, Resp response) throws IOException;

    void apply(Row... dataList) throws IOException;

    void bindListener(Listener listener);

    CompletableFuture<Resp> heartbeat(Req request) throws IOException;

    void flush() throws IOException;

    @Override
    void close() throws IOException;
}
