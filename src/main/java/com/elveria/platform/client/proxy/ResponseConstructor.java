/*
 * Converts ingestion RPC responses between JSON text and protobuf messages, mirroring the request
 * side with the response type for each method. getResponse chooses the builder from the method
 * enum, merges the JSON into it and builds the message, and toRespString prints a message back to
 * JSON. GatewayRpcProxy calls getResponse twice per reply: once with GATEWAY_RPC_CALL for the
 * envelope, then with the real method for the inner message string.
 */
package com.elveria.platform.client.proxy;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

import java.io.IOException;

public class ResponseConstructor {

    /**
     * convert json string to real object.
     *
     * @param method rpc method.
     * @param response json string
     * @return real object.
     * @throws IOException json parse failed.
     */
    public static <T> T getResponse(Ingestion.MethodEnum method, String response) throws IOException {
        // Every handled case sets builder before merging, so build never sees null; unknown fields
        // in the reply are ignored, and JSON that cannot be parsed throws
        // InvalidProtocolBufferException, an IOException.
        Message.Builder builder = null;
        switch (method) {
            // The gateway envelope type, used to read the status and inner message string before
            // the typed response is decoded.
            case GATEWAY_RPC_CALL:
                builder = Ingestion.GatewayResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case CREATE_OR_GET_STREAM_V2:
                builder = IngestionV2.CreateOrGetStreamResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case CLOSE_STREAM_V2:
                builder = IngestionV2.CloseStreamResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case GET_ROUTE_WORKER_V2:
                builder = IngestionV2.GetRouteWorkersResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            // Both commit variants decode into CommitResponse, so callers of either method receive
            // the same shape.
            case COMMIT_V2:
            case ASYNC_COMMIT_V2:
                builder = IngestionV2.CommitResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case CHECK_COMMIT_RESULT_V2:
                builder = IngestionV2.CheckCommitResultResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case MAINTAIN_TABLETS:
                builder = IngestionV2.MaintainTabletResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case CREATE_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.CreateBulkLoadStreamResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case GET_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.GetBulkLoadStreamResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case COMMIT_BULK_LOAD_STREAM_V2:
                builder = IngestionV2.CommitBulkLoadStreamResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case OPEN_BULK_LOAD_STREAM_WRITER_V2:
                builder = IngestionV2.OpenBulkLoadStreamWriterResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case FINISH_BULK_LOAD_STREAM_WRITER_V2:
                builder = IngestionV2.FinishBulkLoadStreamWriterResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case GET_BULK_LOAD_STREAM_STS_TOKEN_V2:
                builder = IngestionV2.GetBulkLoadStreamStsTokenResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case GET_ROUTER_CONTROLLER_ADDRESS:
                builder = IngestionV2.GetControllerAddressResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            case SCHEMA_CHANGE:
                builder = IngestionV2.SchemaChangeResponse.newBuilder();
                JsonFormat.parser().ignoringUnknownFields().merge(response, builder);
                break;
            // Methods with no case are rejected here, which surfaces in GatewayRpcProxy as a
            // failed future.
            default:
                throw new UnsupportedOperationException("not support method type: " + method);
        }
        // T is not checked here; the cast fails only where the caller uses the result as a type
        // other than the one mapped to the method.
        return (T) builder.build();
    }

    /**
     * convert real object to json string.
     *
     * @param response real object return to client.
     * @return json string.
     * @throws IOException json print failed.
     */
    public static String toRespString(AbstractMessage response) throws IOException {
        // Default-valued fields are printed as well, so zero, false or empty values appear
        // explicitly in the JSON instead of being left out.
        return JsonFormat.printer().includingDefaultValueFields().print(response);
    }
}
