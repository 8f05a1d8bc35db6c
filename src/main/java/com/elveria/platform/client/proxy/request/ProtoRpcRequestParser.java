/*
 * Extracts a table identifier from a decoded ingestion protobuf request by matching its exact
 * runtime class. It copies instance id, workspace, schema name and table name from the identifier
 * that request carries. A gateway request is instead turned into a string and sent through the
 * root as a STRING event, so the JSON parser reads the names and may in turn send the inner
 * message back here. Unsupported classes raise IOException, which the composite turns into an
 * all-default identifier.
 */
package com.elveria.platform.client.proxy.request;

import com.elveria.platform.client.proxy.RequestConstructor;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;

import java.io.IOException;

public final class ProtoRpcRequestParser<T extends AbstractMessage> extends AbstractRpcRequestParser<T, IngestionV2.TableIdentifier> {

    public ProtoRpcRequestParser(RpcRequestParser root) {
        super(root);
    }

    @Override
    public Type getType() {
        return Type.PROTO;
    }

    @Override
    public IngestionV2.TableIdentifier internalVisit(Event<T> t) throws IOException {
        return protoVisit(t.get());
    }

    /**
     * Class equality, not instanceof, decides the branch, so only these exact message classes
     * match. At most one branch can equal clz, so the order of branches does not change the
     * result.
     */
    private IngestionV2.TableIdentifier protoVisit(T t) throws IOException {
        // One builder is filled by whichever branch matches and built at the end; the gateway
        // branch returns early instead.
        IngestionV2.TableIdentifier.Builder finalResultBuilder = IngestionV2.TableIdentifier.newBuilder();
        Class clz = t.getClass();
        // Each branch reads the embedded identifier's fields. If the request has no identifier
        // set, the protobuf getter returns the default instance, so the result holds empty strings
        // and a zero instance id.
        if (IngestionV2.CreateOrGetStreamRequest.class.equals(clz)) {
            IngestionV2.CreateOrGetStreamRequest r = (IngestionV2.CreateOrGetStreamRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.CloseStreamRequest.class.equals(clz)) {
            IngestionV2.CloseStreamRequest r = (IngestionV2.CloseStreamRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.GetRouteWorkersRequest.class.equals(clz)) {
            IngestionV2.GetRouteWorkersRequest r = (IngestionV2.GetRouteWorkersRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.CommitRequest.class.equals(clz)) {
            IngestionV2.CommitRequest r = (IngestionV2.CommitRequest)t;
            // CommitRequest carries a repeated identifier list, and only its first entry is used.
            // An empty list makes getTableIdent(0) throw, which the composite catches and answers
            // with an all-default identifier.
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent(0);
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.CheckCommitResultRequest.class.equals(clz)) {
            IngestionV2.CheckCommitResultRequest r = (IngestionV2.CheckCommitResultRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.MaintainTabletRequest.class.equals(clz)) {
            IngestionV2.MaintainTabletRequest r = (IngestionV2.MaintainTabletRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.CreateBulkLoadStreamRequest.class.equals(clz)) {
            // The bulk-load request types keep their identifier in a field read by getIdentifier
            // rather than getTableIdent; the copied fields are the same.
            IngestionV2.CreateBulkLoadStreamRequest r = (IngestionV2.CreateBulkLoadStreamRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.GetBulkLoadStreamRequest.class.equals(clz)) {
            IngestionV2.GetBulkLoadStreamRequest r = (IngestionV2.GetBulkLoadStreamRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.CommitBulkLoadStreamRequest.class.equals(clz)) {
            IngestionV2.CommitBulkLoadStreamRequest r = (IngestionV2.CommitBulkLoadStreamRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.OpenBulkLoadStreamWriterRequest.class.equals(clz)) {
            IngestionV2.OpenBulkLoadStreamWriterRequest r = (IngestionV2.OpenBulkLoadStreamWriterRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.FinishBulkLoadStreamWriterRequest.class.equals(clz)) {
            IngestionV2.FinishBulkLoadStreamWriterRequest r = (IngestionV2.FinishBulkLoadStreamWriterRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.GetBulkLoadStreamStsTokenRequest.class.equals(clz)) {
            IngestionV2.GetBulkLoadStreamStsTokenRequest r = (IngestionV2.GetBulkLoadStreamStsTokenRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getIdentifier();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if(IngestionV2.SchemaChangeRequest.class.equals(clz)) {
            IngestionV2.SchemaChangeRequest r = (IngestionV2.SchemaChangeRequest)t;
            IngestionV2.TableIdentifier tableIdent = r.getTableIdent();
            finalResultBuilder
                    .setInstanceId(tableIdent.getInstanceId())
                    .setWorkspace(tableIdent.getWorkspace())
                    .setSchemaName(tableIdent.getSchemaName())
                    .setTableName(tableIdent.getTableName());
        }
        else if (Ingestion.GatewayRequest.class.equals(clz)) {
            Ingestion.GatewayRequest gatewayRequest = (Ingestion.GatewayRequest)t;
            // The gateway's own instance id is read first, since the JSON path builds its
            // identifier without one.
            long instanceId = gatewayRequest.getInstanceId();
            String requestString = RequestConstructor.toReqString(gatewayRequest);
            // This STRING event does not match getType, so the inherited visit hands it to the
            // root composite. The composite routes it to the JSON parser and catches that parser's
            // failures.
            IngestionV2.TableIdentifier identifier = (IngestionV2.TableIdentifier) visit(new Event<>(Type.STRING, requestString));
            // The names from the JSON pass are kept and only the instance id is overwritten.
            // Example: a gateway with instance id 42 and a JSON result of workspace w1 and table
            // t1 gives those names plus instance id 42.
            return identifier.toBuilder().setInstanceId(instanceId).build();
        }
        else {
            // Any message class not matched above ends here; the text names this parser and the
            // class.
            throw new IOException(String.format("not support parser visit request message with %s %s", this.getClass().getSimpleName(), clz));
        }
        return finalResultBuilder.build();
    }

}
