/*
 * Every override hands answer its own method enum, request and typed observer, and answer does the
 * work for all of them. It turns the request into JSON with RequestConstructor.toReqString, asks
 * the subclass for the response, then sends that response and completes, or ends the call with an
 * error. commit and asyncCommit take the same request type but pass different enums, so a subclass
 * tells them apart only by the method argument.
 */
package com.elveria.platform.test;

import com.elveria.platform.client.proxy.RequestConstructor;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionControllerServiceGrpc;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.annotations.VisibleForTesting;
import com.google.protobuf.AbstractMessage;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

/**
 * Test gRPC controller for the typed V2 calls. Every call is answered by
 * buildGatewayRpcCallResponse with the request as JSON, the same answer BaseIgsController gives for
 * a gateway call, so one mock serves both. A failure to answer ends the call with INTERNAL.
 */
@VisibleForTesting
public abstract class BaseIgsControllerV2 extends IngestionControllerServiceGrpc.IngestionControllerServiceImplBase {

    /**
     * The response to method for its request given as JSON.
     */
    public abstract AbstractMessage buildGatewayRpcCallResponse(Ingestion.MethodEnum method, String message);

    /**
     * R lets one helper serve every typed observer. Because R is erased, the cast below does not
     * check the response type; a response of the wrong type fails later, outside the try.
     */
    private <R extends AbstractMessage> void answer(Ingestion.MethodEnum method, AbstractMessage request,
                                                    StreamObserver<R> responseObserver) {
        R response;
        try {
            // The JSON conversion is inside the try too, so a failure to serialize the request
            // also ends the call with INTERNAL.
            response = (R) buildGatewayRpcCallResponse(method, RequestConstructor.toReqString(request));
        } catch (Throwable t) {
            // String.valueOf turns a null message into "null" rather than failing. gRPC does not
            // send the attached cause to the client; only the status and description reach it.
            responseObserver.onError(Status.INTERNAL.withDescription(String.valueOf(t.getMessage())).withCause(t).asRuntimeException());
            // Returning here keeps onNext and onCompleted from running after onError, which a
            // stream observer must not receive.
            return;
        }
        // Each call is answered with exactly one message followed by completion.
        responseObserver.onNext(response);
        responseObserver.onCompleted();
    }

    @Override
    public void createOrGetStream(IngestionV2.CreateOrGetStreamRequest request, StreamObserver<IngestionV2.CreateOrGetStreamResponse> responseObserver) {
        answer(Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2, request, responseObserver);
    }

    @Override
    public void closeStream(IngestionV2.CloseStreamRequest request, StreamObserver<IngestionV2.CloseStreamResponse> responseObserver) {
        answer(Ingestion.MethodEnum.CLOSE_STREAM_V2, request, responseObserver);
    }

    @Override
    public void getRouteWorkers(IngestionV2.GetRouteWorkersRequest request, StreamObserver<IngestionV2.GetRouteWorkersResponse> responseObserver) {
        answer(Ingestion.MethodEnum.GET_ROUTE_WORKER_V2, request, responseObserver);
    }

    @Override
    public void commit(IngestionV2.CommitRequest request, StreamObserver<IngestionV2.CommitResponse> responseObserver) {
        answer(Ingestion.MethodEnum.COMMIT_V2, request, responseObserver);
    }

    @Override
    public void asyncCommit(IngestionV2.CommitRequest request, StreamObserver<IngestionV2.CommitResponse> responseObserver) {
        answer(Ingestion.MethodEnum.ASYNC_COMMIT_V2, request, responseObserver);
    }

    @Override
    public void checkCommitResult(IngestionV2.CheckCommitResultRequest request, StreamObserver<IngestionV2.CheckCommitResultResponse> responseObserver) {
        answer(Ingestion.MethodEnum.CHECK_COMMIT_RESULT_V2, request, responseObserver);
    }

    /**
     * The enum is passed as named, without the V2 suffix most other calls use.
     */
    @Override
    public void maintainTablets(IngestionV2.MaintainTabletRequest request, StreamObserver<IngestionV2.MaintainTabletResponse> responseObserver) {
        answer(Ingestion.MethodEnum.MAINTAIN_TABLETS, request, responseObserver);
    }

    @Override
    public void createBulkLoadStream(IngestionV2.CreateBulkLoadStreamRequest request, StreamObserver<IngestionV2.CreateBulkLoadStreamResponse> responseObserver) {
        answer(Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2, request, responseObserver);
    }

    @Override
    public void commitBulkLoadStream(IngestionV2.CommitBulkLoadStreamRequest request, StreamObserver<IngestionV2.CommitBulkLoadStreamResponse> responseObserver) {
        answer(Ingestion.MethodEnum.COMMIT_BULK_LOAD_STREAM_V2, request, responseObserver);
    }

    @Override
    public void getBulkLoadStream(IngestionV2.GetBulkLoadStreamRequest request, StreamObserver<IngestionV2.GetBulkLoadStreamResponse> responseObserver) {
        answer(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_V2, request, responseObserver);
    }

    @Override
    public void openBulkLoadStreamWriter(IngestionV2.OpenBulkLoadStreamWriterRequest request, StreamObserver<IngestionV2.OpenBulkLoadStreamWriterResponse> responseObserver) {
        answer(Ingestion.MethodEnum.OPEN_BULK_LOAD_STREAM_WRITER_V2, request, responseObserver);
    }

    @Override
    public void finishBulkLoadStreamWriter(IngestionV2.FinishBulkLoadStreamWriterRequest request, StreamObserver<IngestionV2.FinishBulkLoadStreamWriterResponse> responseObserver) {
        answer(Ingestion.MethodEnum.FINISH_BULK_LOAD_STREAM_WRITER_V2, request, responseObserver);
    }

    @Override
    public void getBulkLoadStreamStsToken(IngestionV2.GetBulkLoadStreamStsTokenRequest request, StreamObserver<IngestionV2.GetBulkLoadStreamStsTokenResponse> responseObserver) {
        answer(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_STS_TOKEN_V2, request, responseObserver);
    }

    /**
     * The enum is passed as named, without the V2 suffix.
     */
    @Override
    public void handleSchemaChange(IngestionV2.SchemaChangeRequest request, StreamObserver<IngestionV2.SchemaChangeResponse> responseObserver) {
        answer(Ingestion.MethodEnum.SCHEMA_CHANGE, request, responseObserver);
    }
}
