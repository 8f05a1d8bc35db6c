/*
 * Serves a mock ingestion HTTP service for tests. handleRequest maps a request path to one of the
 * abstract per-endpoint methods that subclasses implement, and buildPBResponse gives those
 * subclasses a shared way to turn a request string into a protobuf response for a given
 * MethodEnum. Bulk-load answers depend on the stream status that MockBulkLoadStream reports.
 * Stream schemas come from MockStreamMeta or MockStructStreamMeta, and route answers return the
 * worker list given at construction. The redirect counter in needRedirectMap is per-instance
 * state: tests set it before making calls, and CREATE_OR_GET_STREAM_V2 consumes it one step at a
 * time.
 */
package com.elveria.platform.test.http;

import com.elveria.platform.client.proxy.RequestConstructor;
import com.elveria.platform.client.proxy.ResponseConstructor;
import com.elveria.platform.test.MockBulkLoadStream;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.platform.test.MockStructStreamMeta;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply the seven per-endpoint methods; this class fixes the path routing and the
 * content of the protobuf responses.
 */
public abstract class HttpRequestHandler {

    /**
     * handleRequest matches these paths exactly in its switch. A path that differs in any
     * character falls to the default branch and throws.
     */
    protected static final String createBulkloadStreamEndpoint = "/igs/createBulkloadStreamEndpoint";
    protected static final String commitBulkloadStreamEndpoint = "/igs/commitBulkloadStreamEndpoint";
    protected static final String getBulkloadStreamEndpoint = "/igs/getBulkloadStreamEndpoint";
    protected static final String openBulkloadStreamWriterEndpoint = "/igs/openBulkloadStreamWriterEndpoint";
    protected static final String finishBulkloadStreamWriterEndpoint = "/igs/finishBulkloadStreamWriterEndpoint";
    protected static final String getBulkloadStreamStsTokenEndpoint = "/igs/getBulkloadStreamStsTokenEndpoint";
    protected static final String gatewayEndpoint = "/igs/gatewayEndpoint";
    protected static final String routerEndpoint = "/igs/routerEndpoint";
    protected static final String getDummyValidEndpoint = "/igs/dummyValid";
    /**
     * handleRequest answers this login path directly with a fixed token body and calls no subclass
     * method.
     */
    private final static String tokenTargetUrl = "/elveria-portal/user/loginSingle";

    protected final IngestionV2.HostPortTuple controllerTuple;
    /**
     * Returned unchanged in every GET_ROUTE_WORKER_V2 response, whatever tablets are requested.
     * The constructor keeps the caller's list reference.
     */
    protected final List<IngestionV2.HostPortTuple> workerTuples;
    /**
     * Maps a status code to how many more times it should be returned. In this class only
     * NEED_REDIRECT is read, by CREATE_OR_GET_STREAM_V2. The map starts empty, so no redirects
     * happen until setNeedRedirectMap is called.
     */
    protected final Map<IngestionV2.Code, Integer> needRedirectMap;

    public HttpRequestHandler(IngestionV2.HostPortTuple controllerTuple, List<IngestionV2.HostPortTuple> workerTuples) {
        this.controllerTuple = controllerTuple;
        this.workerTuples = workerTuples;
        this.needRedirectMap = new ConcurrentHashMap<>();
    }

    /**
     * Each abstract endpoint method receives the raw request body and returns the raw response
     * body, which handleRequest passes back unchanged.
     */
    abstract public String createBulkloadStream(String requestStr) throws IOException;

    abstract public String commitBulkloadStream(String requestStr) throws IOException;

    abstract public String getBulkloadStream(String requestStr) throws IOException;

    abstract public String openBulkloadStreamWriter(String requestStr) throws IOException;

    abstract public String finishBulkloadStreamWriter(String requestStr) throws IOException;

    abstract public String getBulkloadStreamStsToken(String requestStr) throws IOException;

    abstract public String gateway(String requestStr) throws IOException;

    /**
     * Replaces any earlier count for the code. For example, setNeedRedirectMap(NEED_REDIRECT, 2)
     * makes the next two CREATE_OR_GET_STREAM_V2 calls answer NEED_REDIRECT and lets the third
     * succeed. A count of zero or less causes no redirects.
     */
    public void setNeedRedirectMap(IngestionV2.Code code, int times) {
        this.needRedirectMap.put(code, times);
    }

    public String handleRequest(String uri, Map<String, String> headers, String requestStr) throws IOException {
        // Every case below either assigns the response body or throws, so this empty initial value
        // is never returned.
        String data = "";
        switch (uri) {
            // Answers the login call with a fixed JSON body whose data.token is "mock-token", so
            // clients that fetch a token first can continue.
            case tokenTargetUrl: {
                data = "{\"data\":{\"token\":\"mock-token\"}}";
                break;
            }
            case createBulkloadStreamEndpoint: {
                data = createBulkloadStream(requestStr);
                break;
            }
            case getBulkloadStreamEndpoint: {
                data = getBulkloadStream(requestStr);
                break;
            }
            case commitBulkloadStreamEndpoint: {
                data = commitBulkloadStream(requestStr);
                break;
            }
            case openBulkloadStreamWriterEndpoint: {
                data = openBulkloadStreamWriter(requestStr);
                break;
            }
            case finishBulkloadStreamWriterEndpoint: {
                data = finishBulkloadStreamWriter(requestStr);
                break;
            }
            case getBulkloadStreamStsTokenEndpoint: {
                data = getBulkloadStreamStsToken(requestStr);
                break;
            }
            // The gateway and router paths share one handler, so both return what gateway produces
            // for the same body.
            case gatewayEndpoint:
            case routerEndpoint: {
                data = gateway(requestStr);
                break;
            }
            // Returns the request body unchanged as the response.
            case getDummyValidEndpoint:{
                data = requestStr;
                break;
            }
            // An unknown path raises UnsupportedOperationException with the path in the message;
            // it does not return an empty body.
            default:
                throw new UnsupportedOperationException(String.format("not support uri: %s", uri));
        }
        return data;
    }

    /**
     * Parses requestStr with RequestConstructor for the given method and returns the matching
     * response message. The caller chooses the result type through T, and the casts are unchecked,
     * so asking for a type other than the one built for that method fails with ClassCastException
     * where the caller assigns the result.
     */
    protected <T extends AbstractMessage> T buildPBResponse(
            Ingestion.MethodEnum methodEnum,
            String requestStr
    ) throws IOException {
        switch (methodEnum) {
            // Create succeeds only when MockBulkLoadStream reports CREATE_ABLE for the table. The
            // stream info is built from the parsed request and the operation it names.
            case CREATE_BULK_LOAD_STREAM_V2: {
                IngestionV2.CreateBulkLoadStreamRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2, requestStr);
                IngestionV2.TableIdentifier identifier = request.getIdentifier();
                MockBulkLoadStream.StreamStatus status = MockBulkLoadStream.getStreamStatus(identifier);
                if (status == MockBulkLoadStream.StreamStatus.CREATE_ABLE) {
                    IngestionV2.BulkLoadStreamInfo info = MockBulkLoadStream.getStreamInfo(request, identifier, request.getOperation());
                    IngestionV2.CreateBulkLoadStreamResponse createBulkloadStreamResponse =
                            IngestionV2.CreateBulkLoadStreamResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                    .setInfo(info)
                                    .build();
                    return (T) createBulkloadStreamResponse;
                } else {
                    IngestionV2.CreateBulkLoadStreamResponse createBulkloadStreamResponse =
                            IngestionV2.CreateBulkLoadStreamResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED).build())
                                    .build();
                    return (T) createBulkloadStreamResponse;
                }
            }
            // Get uses the same CREATE_ABLE check as create.
            case GET_BULK_LOAD_STREAM_V2: {
                IngestionV2.GetBulkLoadStreamRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_V2, requestStr);
                IngestionV2.TableIdentifier identifier = request.getIdentifier();
                MockBulkLoadStream.StreamStatus status = MockBulkLoadStream.getStreamStatus(identifier);
                if (status == MockBulkLoadStream.StreamStatus.CREATE_ABLE) {
                    // Unlike create, this builds the info with a null request and always passes
                    // BL_APPEND as the operation, whatever operation the create request named.
                    IngestionV2.BulkLoadStreamInfo info = MockBulkLoadStream.getStreamInfo(null,
                            identifier, IngestionV2.BulkLoadStreamOperation.BL_APPEND);
                    IngestionV2.GetBulkLoadStreamResponse getBulkloadStreamResponse =
                            IngestionV2.GetBulkLoadStreamResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                    .setInfo(info)
                                    .build();
                    return (T) getBulkloadStreamResponse;
                } else {
                    IngestionV2.GetBulkLoadStreamResponse getBulkloadStreamResponse =
                            IngestionV2.GetBulkLoadStreamResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED).build())
                                    .build();
                    return (T) getBulkloadStreamResponse;
                }
            }
            // Commit does not parse the request and always reports SUCCESS; the FINISH case below
            // works the same way.
            case COMMIT_BULK_LOAD_STREAM_V2: {
                IngestionV2.CommitBulkLoadStreamResponse commitBulkloadStreamResponse =
                        IngestionV2.CommitBulkLoadStreamResponse.newBuilder()
                                .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                .build();
                return (T) commitBulkloadStreamResponse;
            }
            // Opening a writer uses the same CREATE_ABLE check as create.
            case OPEN_BULK_LOAD_STREAM_WRITER_V2: {
                IngestionV2.OpenBulkLoadStreamWriterRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.OPEN_BULK_LOAD_STREAM_WRITER_V2, requestStr);
                IngestionV2.TableIdentifier identifier = request.getIdentifier();
                MockBulkLoadStream.StreamStatus status = MockBulkLoadStream.getStreamStatus(identifier);
                if (status == MockBulkLoadStream.StreamStatus.CREATE_ABLE) {
                    // Gets the write config from getWriteConfig with true as the second argument;
                    // the STS token case passes false.
                    IngestionV2.BulkLoadStreamWriterConfig config = MockBulkLoadStream.getWriteConfig(identifier, true);
                    IngestionV2.OpenBulkLoadStreamWriterResponse openBulkloadStreamWriterResponse =
                            IngestionV2.OpenBulkLoadStreamWriterResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                    .setConfig(config)
                                    .build();
                    return (T) openBulkloadStreamWriterResponse;
                } else {
                    IngestionV2.OpenBulkLoadStreamWriterResponse openBulkloadStreamWriterResponse =
                            IngestionV2.OpenBulkLoadStreamWriterResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED).build())
                                    .build();
                    return (T) openBulkloadStreamWriterResponse;
                }
            }
            case FINISH_BULK_LOAD_STREAM_WRITER_V2: {
                IngestionV2.FinishBulkLoadStreamWriterResponse finishBulkloadStreamWriterResponse =
                        IngestionV2.FinishBulkLoadStreamWriterResponse.newBuilder()
                                .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                .build();
                return (T) finishBulkloadStreamWriterResponse;
            }
            case GET_BULK_LOAD_STREAM_STS_TOKEN_V2: {
                IngestionV2.GetBulkLoadStreamStsTokenRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_STS_TOKEN_V2, requestStr);
                IngestionV2.TableIdentifier identifier = request.getIdentifier();
                MockBulkLoadStream.StreamStatus status = MockBulkLoadStream.getStreamStatus(identifier);
                if (status == MockBulkLoadStream.StreamStatus.CREATE_ABLE) {
                    // Only the staging path from the config is copied into the token response; the
                    // rest of the config is not returned.
                    IngestionV2.BulkLoadStreamWriterConfig config = MockBulkLoadStream.getWriteConfig(identifier, false);
                    IngestionV2.GetBulkLoadStreamStsTokenResponse getBulkloadStreamStsTokenResponse =
                            IngestionV2.GetBulkLoadStreamStsTokenResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                                    .setStagingPath(config.getStagingPath())
                                    .build();
                    return (T) getBulkloadStreamStsTokenResponse;
                } else {
                    IngestionV2.GetBulkLoadStreamStsTokenResponse getBulkloadStreamStsTokenResponse =
                            IngestionV2.GetBulkLoadStreamStsTokenResponse.newBuilder()
                                    .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED).build())
                                    .build();
                    return (T) getBulkloadStreamStsTokenResponse;
                }
            }
            // Unwraps a gateway envelope. The inner method number and inner message string are
            // passed back into this method recursively, and ResponseConstructor serializes the
            // resulting message into the envelope.
            case GATEWAY_RPC_CALL:{
                Ingestion.GatewayRequest request = RequestConstructor.getRequest(Ingestion.MethodEnum.GATEWAY_RPC_CALL, requestStr);
                // Ingestion.MethodEnum.forNumber returns null for a number with no constant, and a
                // switch on a null enum throws NullPointerException before any case runs.
                AbstractMessage internalMessage = buildPBResponse(Ingestion.MethodEnum.forNumber(request.getMethodEnumValue()), request.getMessage());
                // The envelope status is always Ingestion.Code.SUCCESS, even when the inner
                // response carries FAILED. Callers see the real outcome only after decoding the
                // inner message.
                Ingestion.GatewayResponse gatewayResponse = Ingestion.GatewayResponse.newBuilder()
                        .setMessage(ResponseConstructor.toRespString(internalMessage))
                        .setStatus(Ingestion.ResponseStatus.newBuilder().setCode(Ingestion.Code.SUCCESS).build())
                        .build();
                return (T) gatewayResponse;
            }
            // Looks up the table schema, then applies the redirect counter, then returns the
            // schema together with a copy of the requested identifier.
            case CREATE_OR_GET_STREAM_V2:{
                IngestionV2.CreateOrGetStreamRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2, requestStr);
                IngestionV2.TableIdentifier identifier = request.getTableIdent();
                String schemaName = identifier.getSchemaName();
                String tableName = identifier.getTableName();
                IngestionV2.StreamSchema streamSchema = null;

                // Schema names that contain "struct" go to MockStructStreamMeta. For example,
                // "mock-db-struct" with "mock-tbl-pk-struct" resolves to ACID and its schema,
                // which has distribution and primary key on col1. All other names go to
                // MockStreamMeta.
                if(!schemaName.contains("struct")){
                    Ingestion.IGSTableType igsTableType = MockStreamMeta.getTableType(schemaName, tableName);
                    streamSchema = MockStreamMeta.getTableMeta(igsTableType);
                }else {
                    Ingestion.IGSTableType igsTableType = MockStructStreamMeta.getTableType(schemaName, tableName);
                    streamSchema = MockStructStreamMeta.getTableMeta(igsTableType);
                }

                // The schema lookup above runs even when the call is redirected. While the count
                // is positive, each call decrements it and returns NEED_REDIRECT with no
                // identifier or schema. With a stored count of 1, the first call redirects and
                // stores 0, and the next call goes on to SUCCESS.
                if(needRedirectMap.containsKey(IngestionV2.Code.NEED_REDIRECT)){
                    int times = needRedirectMap.get(IngestionV2.Code.NEED_REDIRECT);
                    if(times>0){
                        needRedirectMap.put(IngestionV2.Code.NEED_REDIRECT, times-1);
                        return (T) IngestionV2.CreateOrGetStreamResponse.newBuilder()
                                .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.NEED_REDIRECT))
                                .build();
                    }
                }

                // mergeFrom into a new builder copies the identifier from the request, so the
                // response names exactly the table that was requested.
                IngestionV2.CreateOrGetStreamResponse createOrGetStreamResponse = IngestionV2.CreateOrGetStreamResponse.newBuilder()
                        .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                        .setTableIdent(IngestionV2.TableIdentifier.newBuilder().mergeFrom(identifier).build())
                        .setDataSchema(streamSchema)
                        .build();
                return (T) createOrGetStreamResponse;
            }
            // Returns the requested tablet IDs and appends the full worker list as given, with no
            // per-tablet assignment. For example, two tablets and three workers give two IDs and
            // three tuples.
            case GET_ROUTE_WORKER_V2: {
                IngestionV2.GetRouteWorkersRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.GET_ROUTE_WORKER_V2, requestStr);

                List<Long> tabletIdlist = request.getTabletIdList();
                IngestionV2.GetRouteWorkersResponse getRouteWorkerResponse = IngestionV2.GetRouteWorkersResponse.newBuilder()
                        .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                        .addAllTabletId(tabletIdlist)
                        .addAllTuple(workerTuples)
                        .build();
                return (T) getRouteWorkerResponse;

            }
            // Close always succeeds and does not parse the request.
            case CLOSE_STREAM_V2: {
                return (T) IngestionV2.CloseStreamResponse.newBuilder()
                        .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                        .build();
            }
            // The commit request is parsed, but its contents do not affect the result, which is
            // always SUCCESS.
            case COMMIT_V2:{
                IngestionV2.CommitRequest request =
                        RequestConstructor.getRequest(Ingestion.MethodEnum.COMMIT_V2, requestStr);

                IngestionV2.CommitResponse commitResponse = IngestionV2.CommitResponse.newBuilder()
                        .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.SUCCESS).build())
                        .build();
                return (T) commitResponse;
            }
            // Methods not listed in this switch raise UnsupportedOperationException naming the
            // method. This includes any inner gateway method that is not handled here.
            default:
                throw new UnsupportedOperationException(String.format("not support methodEnum: %s", methodEnum));
        }
    }
}
