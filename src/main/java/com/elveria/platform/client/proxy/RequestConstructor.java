/*
 * Converts ingestion RPC requests between protobuf messages and JSON text using protobuf's
 * JsonFormat. getRequest picks the request message type from the method enum, merges the JSON into
 * a fresh builder and builds the message, and toReqString goes the other way. GatewayRpcProxy uses
 * toReqString for both the inner request and the gateway envelope, and getRequest is the reverse
 * mapping for a JSON request body.
 */
package com.elveria.platform.client.proxy;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;

public class RequestConstructor {

    /**
     * convert json string to real object.
     *
     * @param method method in rpc call.
     * @param request json string
     * @return real object
     * @throws IOException json parse failed.
     */
    public static <T> T getRequest(Ingestion.MethodEnum method, String request) throws IOException {
        // Each case assigns a builder and then merges into it, so builder is non-null at build
        // time for every handled method; unknown JSON fields are skipped, and malformed JSON makes
        // merge throw InvalidProtocolBufferException, which is an IOException.
        Message.Builder builder = null;
        switch (method) {
            case GATEWAY_RPC_CALL:
                builder = Ingestion.GatewayRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case CREATE_OR_GET_STREAM_V2:
                builder = IngestionV2.CreateOrGetStreamRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case CLOSE_STREAM_V2:
                builder = IngestionV2.CloseStreamRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case GET_ROUTE_WORKER_V2:
                builder = IngestionV2.GetRouteWorkersRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            // Synchronous and asynchronous commit both parse into the same CommitRequest type.
            case COMMIT_V2:
            case ASYNC_COMMIT_V2:
                builder = IngestionV2.CommitRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case CHECK_COMMIT_RESULT_V2:
                builder = IngestionV2.CheckCommitResultRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case MAINTAIN_TABLETS:
                builder = IngestionV2.MaintainTabletRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case CREATE_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.CreateBulkLoadStreamRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case GET_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.GetBulkLoadStreamRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case COMMIT_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.CommitBulkLoadStreamRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case OPEN_BULK_LOAD_STREAM_WRITER_V2:
                builder = IngestionV2.OpenBulkLoadStreamWriterRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case FINISH_BULK_LOAD_STREAM_WRITER_V2:
                builder = IngestionV2.FinishBulkLoadStreamWriterRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case GET_BULK_LOAD_STREAM_STS_TOKEN_V2:
                builder = IngestionV2.GetBulkLoadStreamStsTokenRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case GET_ROUTER_CONTROLLER_ADDRESS:
                builder = IngestionV2.GetControllerAddressRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            case SCHEMA_CHANGE:
                builder = IngestionV2.SchemaChangeRequest.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(request, builder);
                break;
            // Any other MethodEnum constant fails fast here instead of returning a null message.
            default:
                throw new UnsupportedOperationException("not support method type: " + method);
        }
        // The unchecked cast to T is checked only where the caller assigns the result, so T must
        // be the request type of the given method, for example CommitRequest for ASYNC_COMMIT_V2.
        return (T) builder.build();
    }

    /**
     * convert real object to json string.
     *
     * @param request real object.
     * @return json string.
     * @throws IOException json print failed.
     */
    public static String toReqString(AbstractMessage request) throws IOException {
        // With default-valued fields included, a field left at zero, false or empty still appears
        // in the JSON, so the receiver sees every field of the type; for example, the version of 0
        // that GatewayRpcProxy sets is printed rather than omitted.
        return JsonFormat.printer().includingDefaultValueFields().print(request);
    }
}
