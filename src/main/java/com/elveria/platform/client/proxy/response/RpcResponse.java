/*
 * Pulls the status field out of the held message by testing it against a fixed list of V1 and V2
 * response types. Both status accessors share one generic lookup, so the declared return type
 * decides whether the caller gets a V1 or a V2 status. responseMessage in the parent relies on a
 * mismatch failing so that it falls through to the V2 form.
 */
package com.elveria.platform.client.proxy.response;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;

public class RpcResponse<T extends AbstractMessage> extends AbstractResponse<T> {

    public RpcResponse(Ingestion.MethodEnum method, T t) {
        super(method, t);
    }

    /**
     * Only a GatewayResponse yields an Ingestion.ResponseStatus here. For the V2 response types,
     * the unchecked result is cast to the V1 type on return and throws ClassCastException.
     */
    @Override
    public Ingestion.ResponseStatus responseStatusV1() {
        return getResponseStatus(get());
    }

    /**
     * Mirrors the V1 accessor: a GatewayResponse status fails the cast here, and each listed V2
     * response type succeeds.
     */
    @Override
    public IngestionV2.ResponseStatus responseStatusV2() {
        return getResponseStatus(get());
    }

    /**
     * The type parameter T shadows the class's T, and R is inferred from the caller, so each cast
     * to R is unchecked and is only checked where the result is assigned. A message of any
     * unlisted type raises UnsupportedOperationException naming the method and the simple class
     * name. A new response type needs its own branch here before its status can be read.
     */
    private <T extends AbstractMessage, R extends AbstractMessage> R getResponseStatus(T response) {
        if (response instanceof Ingestion.GatewayResponse) {
            return (R) ((Ingestion.GatewayResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CreateOrGetStreamResponse) {
            return (R) ((IngestionV2.CreateOrGetStreamResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CloseStreamResponse) {
            return (R) ((IngestionV2.CloseStreamResponse) response).getStatus();
        } else if (response instanceof IngestionV2.GetRouteWorkersResponse) {
            return (R) ((IngestionV2.GetRouteWorkersResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CommitResponse) {
            return (R) ((IngestionV2.CommitResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CheckCommitResultResponse) {
            return (R) ((IngestionV2.CheckCommitResultResponse) response).getStatus();
        } else if (response instanceof IngestionV2.MaintainTabletResponse) {
            return (R)((IngestionV2.MaintainTabletResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CreateBulkLoadStreamResponse) {
            return (R) ((IngestionV2.CreateBulkLoadStreamResponse) response).getStatus();
        } else if (response instanceof IngestionV2.CommitBulkLoadStreamResponse) {
            return (R) ((IngestionV2.CommitBulkLoadStreamResponse) response).getStatus();
        } else if (response instanceof IngestionV2.GetBulkLoadStreamResponse) {
            return (R) ((IngestionV2.GetBulkLoadStreamResponse) response).getStatus();
        } else if (response instanceof IngestionV2.OpenBulkLoadStreamWriterResponse) {
            return (R) ((IngestionV2.OpenBulkLoadStreamWriterResponse) response).getStatus();
        } else if (response instanceof IngestionV2.FinishBulkLoadStreamWriterResponse) {
            return (R) ((IngestionV2.FinishBulkLoadStreamWriterResponse) response).getStatus();
        } else if (response instanceof IngestionV2.GetBulkLoadStreamStsTokenResponse) {
            return (R) ((IngestionV2.GetBulkLoadStreamStsTokenResponse) response).getStatus();
        }  else if (response instanceof IngestionV2.SchemaChangeResponse) {
            return (R) ((IngestionV2.SchemaChangeResponse) response).getStatus();
        } else if (response instanceof IngestionV2.GetControllerAddressResponse) {
            return (R) ((IngestionV2.GetControllerAddressResponse) response).getStatus();
        }else  {
            throw new UnsupportedOperationException(String.format("not support response type %s %s",
                    method(), response.getClass().getSimpleName()));
        }
    }
}
