/*
 * Builds ingestion-service protobuf requests for streams, commits, bulk-load streams, worker
 * routing, router lookup and schema changes, and sends them through the abstract transport method
 * rpcProxyCallAsync, which implementations supply along with getClientContext, open/close and
 * dummyValidAsync. On the synchronous path a request is first stamped with the account by
 * rebuildRequestMessage where the method asks for it. Then handleRpcCallFramework or
 * handleRetryRpcCallFramework calls rpcProxyCallSyncWithRetry, which retries thrown failures
 * through retryFunctionCall and blocks on the future. A per-call lambda then turns a non-SUCCESS
 * status into an IOException and maps the payload. The interface holds no state of its own:
 * instance, workspace, credentials and retry settings are read from the client context on every
 * call, and the nested Builder picks the implementing class from the context's connect or router
 * mode.
 */
package com.elveria.platform.client.proxy;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.bulkload.BulkLoadCommitMode;
import com.elveria.platform.bulkload.BulkLoadConfig;
import com.elveria.platform.bulkload.BulkLoadMetaData;
import com.elveria.platform.bulkload.ProtoUtils;
import com.elveria.platform.bulkload.StagingConfig;
import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.client.IgsConnectMode;
import com.elveria.platform.client.Table;
import com.elveria.platform.client.api.BulkLoadOptions;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.ProtocolType;
import com.elveria.platform.client.api.multi.TableIdentifier;
import com.elveria.platform.client.proxy.request.AbstractRequest;
import com.elveria.platform.client.proxy.request.RpcRequest;
import com.elveria.platform.client.proxy.response.AbstractResponse;
import com.elveria.platform.client.proxy.response.RpcResponse;
import com.elveria.platform.client.proxy.router.RouterDirectRpcProxy;
import com.elveria.platform.client.proxy.router.RouterGatewayRpcProxy;
import com.elveria.platform.client.schemachange.SchemaChange;
import com.elveria.platform.common.ServerTokenMap;
import com.elveria.platform.util.AsyncUtil;
import com.elveria.platform.util.Pair;
import com.elveria.platform.util.Util;

import cz.calvadex.access.Ddl;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.base.Preconditions;
import com.google.protobuf.AbstractMessage;
import org.apache.commons.lang3.StringUtils;
import scala.Tuple2;
import scala.Tuple3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface RpcProxy extends CloseableInternal {
    /**
     * Property key read from Options properties in rebuildIdleTablet; the value is cast straight
     * to Integer, so it must be stored as an Integer or be absent, and absence means a null tablet
     * count that createOrGetStreamV2 leaves unset in the request.
     */
    String IGS_TABLET_NUM = "igs.tablet.num";
    Logger LOG = LoggerFactory.getLogger(RpcProxy.class);

    void open() throws IOException;

    void close(long timeout) throws IOException;

    ClientContext getClientContext();

    /**
     * Logs at WARN rather than DEBUG, so the message appears whenever the caller's flag is true
     * and WARN is enabled, with no change to the logger's level; when the flag is false nothing is
     * logged.
     */
    default void showDebugLog(boolean showDebugLog, String msg, Object... args) {
        if (showDebugLog) {
            LOG.warn(msg, args);
        }
    }

    /**
     * Stamps the user name and user id from the client context onto the request only when
     * authentication is on, and returns the same object, so calls can be chained inline.
     * getRouteWorkers and getRouterServiceAddress build their requests without passing through
     * here, so they carry no account even with authentication on.
     */
    default <T extends AbstractRequest> T rebuildRequestMessage(T t) {
        if (getClientContext().authentication()) {
            t.account(getClientContext().userName(), getClientContext().userId());
        }
        return t;
    }

    /**
     * Sends the request through rpcProxyCallSyncWithRetry, which already retries thrown transport
     * failures, then lets the caller lambda check the status and map the payload. There is no
     * retry on response codes here. Any Throwable from either step, including the IOException a
     * lambda throws for a non-SUCCESS code, is rewrapped, so with prefix "Close stream ..." and a
     * server message "x" the caller sees "Close stream ... failed. Error detail is: x" with the
     * original exception as the cause.
     */
    default <T extends AbstractRequest<? extends AbstractMessage>,
            R extends AbstractResponse<? extends AbstractMessage>, U> U handleRpcCallFramework(
            String prefix, T rpcRequest,
            Util.InternalCaller<R, U> caller) throws IOException {
        U result;
        try {
            R rpcResponse = rpcProxyCallSyncWithRetry(rpcRequest);
            result = caller.call(rpcResponse);
        } catch (Throwable t) {
            String err_msg = String.format("%s failed. Error detail is: %s", prefix, t.getMessage());
            throw new IOException(err_msg, t);
        }
        return result;
    }

    /**
     * Adds a second retry layer on top of the transport retries: the request is resent while the
     * predicate says the response is in a retryable state, sleeping retryIntervalMs after each
     * such response. Worked count: with maxRetry 3 and the predicate always true, the loop makes
     * three calls, with retryTimes going 1, 2, 3, and then throws; with retry unsupported,
     * maxRetry becomes 0 and exactly one call is made. A predicate that returns false hands the
     * response to the caller lambda, whose result is returned at once.
     */
    default <T extends AbstractRequest<? extends AbstractMessage>,
            R extends AbstractResponse<? extends AbstractMessage>, U> U handleRetryRpcCallFramework(
            String prefix, T rpcRequest,
            RpcRetry rpcRetry,
            Predicate<R> predicate,
            Util.InternalCaller<R, U> caller) throws IOException {
        boolean retrySupport = rpcRetry.retrySupport();
        int maxRetry = rpcRetry.maxRetry();
        int retryIntervalMs = rpcRetry.retryIntervalMs();

        // Forcing maxRetry to 0 turns the do-while into a single attempt, since the loop test 0 <
        // 0 fails after the first pass.
        if (!retrySupport) {
            maxRetry = 0;
        }

        int retryTimes = 0;
        R rpcResponse;
        do {
            try {
                rpcResponse = rpcProxyCallSyncWithRetry(rpcRequest);
                // True means "not done yet, try again" rather than success or failure; the final
                // success or error decision is left to the caller lambda, which sees only
                // responses the predicate rejected.
                if (predicate.test(rpcResponse)) {
                    if (retryTimes < maxRetry) {
                        LOG.warn(String.format("%s hit %s. sleep in %s Ms and retry %s times", prefix, rpcResponse.responseMessage(), retryIntervalMs, ++retryTimes));
                        Thread.sleep(retryIntervalMs);
                    }
                } else {
                    return caller.call(rpcResponse);
                }

            } catch (Throwable t) {
                String err_msg = String.format("%s failed. Error detail is: %s", prefix, t.getMessage());
                throw new IOException(err_msg, t);
            }

        } while (retryTimes < maxRetry);
        // Reached only when the predicate still matched on the last attempt; rpcResponse then
        // holds that last response, and the two messages let logs tell a single non-retried
        // attempt from exhausted retries.
        if (!retrySupport) {
            throw new IOException(String.format("%s failed. Error detail is: %s", prefix, rpcResponse.responseMessage()));
        } else {
            throw new IOException(String.format("%s failed after max retry reached. Error detail is: %s", prefix, rpcResponse.responseMessage()));
        }
    }


    /**
     * Creates the stream for one table or fetches the existing one, and returns its Arrow-side
     * metadata. A null tabletNum leaves the tablet count unset in the request, while a value of 0
     * or below fails the precondition before any RPC is sent. The request is retried under the
     * CLIENT_RPC policy while the server answers NEED_REDIRECT or STREAM_UNAVAILABLE.
     */
    default ArrowIGSTableMeta createOrGetStreamV2(long instanceId, String workspace, String schemaName, String tableName, Integer tabletNum) throws IOException {
        IngestionV2.CreateOrGetStreamRequest.Builder builder = IngestionV2.CreateOrGetStreamRequest.newBuilder();
        builder.setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(schemaName).setTableName(tableName).build());
        if (tabletNum != null) {
            // Guava's checkArgument throws IllegalArgumentException; it runs outside the call
            // framework, so it escapes unwrapped rather than as an IOException.
            Preconditions.checkArgument(tabletNum > 0, "tabletNum must more than 0.");
            builder.setNumTablets(tabletNum);
        }
        IngestionV2.CreateOrGetStreamRequest request = builder.build();
        RpcRequest<IngestionV2.CreateOrGetStreamRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2, request));

        String prefix = String.format("Create stream for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);
        // The retry count and interval for the response-code loop come from the CLIENT_RPC policy
        // applied to the client configuration; rpcProxyCallSyncWithRetry builds the same policy
        // again for transport errors, so each response-code attempt can itself be retried on
        // exceptions.
        RpcRetry rpcRetry = RpcRetry.Builder.build(RpcRetry.Policy.CLIENT_RPC, getClientContext().getConfigure());

        return handleRetryRpcCallFramework(prefix, rpcRequest, rpcRetry, r -> {
                    // A response with no V2 status is treated as not retryable, and the caller
                    // lambda then also lets it pass as success because its check requires a
                    // non-null status.
                    if (r.responseStatusV2() != null) {
                        IngestionV2.Code code = r.responseStatusV2().getCode();
                        return code == IngestionV2.Code.NEED_REDIRECT || code == IngestionV2.Code.STREAM_UNAVAILABLE;
                    }
                    return false;
                },
                (Util.InternalCaller<RpcResponse<IngestionV2.CreateOrGetStreamResponse>, ArrowIGSTableMeta>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    LOG.info("{} successfully.", prefix);
                    // The instance id comes from the server's reply while schema and table names
                    // are the caller's arguments; the data schema and requireCommit flag are
                    // copied from the response.
                    ArrowIGSTableMeta arrowIGSTableMeta = new ArrowIGSTableMeta(response.get().getTableIdent().getInstanceId(),
                            schemaName,
                            tableName,
                            response.get().getDataSchema());
                    arrowIGSTableMeta.setRequireCommit(response.get().getRequireCommit());
                    return arrowIGSTableMeta;
                });
    }

    /**
     * Closes the stream for one table; unlike createOrGetStreamV2 it has no response-code retry,
     * only the transport-level retries inside handleRpcCallFramework.
     */
    default void closeStreamV2(long instanceId, String workspace, String schemaName, String tableName) throws IOException {
        IngestionV2.CloseStreamRequest.Builder builder = IngestionV2.CloseStreamRequest.newBuilder();
        builder.setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(schemaName).setTableName(tableName).build());
        IngestionV2.CloseStreamRequest request = builder.build();
        RpcRequest<IngestionV2.CloseStreamRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.CLOSE_STREAM_V2, request));

        String prefix = String.format("Close stream for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);

        handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.CloseStreamResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    LOG.info("Close stream for instance [{}] workspace [{}] schema [{}.{}] successfully.",
                            instanceId, workspace, schemaName, tableName);
                    return null;
                });
    }

    /**
     * Single-table form of commit. A non-null token map becomes a one-element list and null
     * becomes a null list, so no server token list is sent at all; both lists use double-brace
     * initialisation, which creates anonymous ArrayList subclasses.
     */
    default void commit(long instanceId, String workspace, String schemaName, String tableName, ServerTokenMap serverTokenMap) throws IOException {
        List<ServerTokenMap> serverTokenMaps = serverTokenMap != null ? new ArrayList<ServerTokenMap>() {{
            add(serverTokenMap);
        }} : null;
        commit(instanceId, workspace, new ArrayList<TableIdentifier>(1) {{
            add(new TableIdentifier(schemaName, tableName));
        }}, serverTokenMaps);
    }

    /**
     * Commits pending writes for the listed tables, all under the same instance and workspace,
     * optionally with per-table server tokens. It is a blocking call with transport retries only;
     * a non-SUCCESS status becomes an IOException.
     */
    default void commit(long instanceId, String workspace, List<TableIdentifier> tableIdents, List<ServerTokenMap> serverTokenMaps) throws IOException {
        IngestionV2.CommitRequest.Builder builder = IngestionV2.CommitRequest.newBuilder();
        for (TableIdentifier tableIdent : tableIdents) {
            builder.addTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(tableIdent.schemaName).setTableName(tableIdent.tableName).build());
        }
        // A null or empty list leaves the server token list out of the request entirely.
        if (serverTokenMaps != null && !serverTokenMaps.isEmpty()) {
            IngestionV2.ServerTokenList.Builder serverTokenListBuilder = IngestionV2.ServerTokenList.newBuilder();
            boolean shouldSetLegacyToken = true;
            for (ServerTokenMap serverTokenMap : serverTokenMaps) {
                // A null entry still adds an empty map, so the token-map list has one entry per
                // input position.
                if (serverTokenMap == null) {
                    serverTokenListBuilder.addServerTokenMap(IngestionV2.ServerTokenMap.newBuilder().build());
                } else {
                    serverTokenListBuilder.addServerTokenMap(IngestionV2.ServerTokenMap.newBuilder().putAllServerTokens(serverTokenMap.getServerTokens()).build());
                }
                // Legacy tokens are kept only while every entry so far is null or requires one,
                // with a null entry contributing "". The first entry that does not require one
                // clears all legacy tokens collected so far and stops further adds. Example:
                // entries [A needs legacy, B does not, C needs legacy] give A's token, then an
                // empty list at B, and C is skipped. So the legacy list ends up either
                // one-per-entry or empty.
                if (shouldSetLegacyToken) {
                    if (serverTokenMap == null || serverTokenMap.isLegacyServerTokenRequired()) {
                        serverTokenListBuilder.addServerToken(serverTokenMap != null ? serverTokenMap.getLegacyServerToken() : "");
                    } else {
                        shouldSetLegacyToken = false;
                        serverTokenListBuilder.clearServerToken();
                    }
                }
            }
            builder.setServerTokenList(serverTokenListBuilder.build());
        }
        IngestionV2.CommitRequest request = builder.build();
        RpcRequest<IngestionV2.CommitRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.COMMIT_V2, request));

        String prefix = String.format("Commit for instance [%s] workspace [%s]",
                instanceId, workspace);

        handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.CommitResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return null;
                });
    }

    /**
     * Same request building as commit, including the legacy-token rule, but sent as
     * ASYNC_COMMIT_V2. It returns the server's commit id instead of waiting, and checkCommitResult
     * polls with that id.
     */
    default long asyncCommit(long instanceId, String workspace, List<TableIdentifier> tableIdents, List<ServerTokenMap> serverTokenMaps) throws IOException {
        IngestionV2.CommitRequest.Builder builder = IngestionV2.CommitRequest.newBuilder();
        for (TableIdentifier tableIdent : tableIdents) {
            builder.addTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(tableIdent.schemaName).setTableName(tableIdent.tableName).build());
        }
        if (serverTokenMaps != null && !serverTokenMaps.isEmpty()) {
            IngestionV2.ServerTokenList.Builder serverTokenListBuilder = IngestionV2.ServerTokenList.newBuilder();
            boolean shouldSetLegacyToken = true;
            for (ServerTokenMap serverTokenMap : serverTokenMaps) {
                if (serverTokenMap == null) {
                    serverTokenListBuilder.addServerTokenMap(IngestionV2.ServerTokenMap.newBuilder().build());
                } else {
                    serverTokenListBuilder.addServerTokenMap(IngestionV2.ServerTokenMap.newBuilder().putAllServerTokens(serverTokenMap.getServerTokens()).build());
                }
                if (shouldSetLegacyToken) {
                    if (serverTokenMap == null || serverTokenMap.isLegacyServerTokenRequired()) {
                        serverTokenListBuilder.addServerToken(serverTokenMap != null ? serverTokenMap.getLegacyServerToken() : "");
                    } else {
                        shouldSetLegacyToken = false;
                        serverTokenListBuilder.clearServerToken();
                    }
                }
            }
            builder.setServerTokenList(serverTokenListBuilder.build());
        }
        IngestionV2.CommitRequest request = builder.build();
        RpcRequest<IngestionV2.CommitRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.ASYNC_COMMIT_V2, request));

        String prefix = String.format("Async commit for instance [%s] workspace [%s]",
                instanceId, workspace);

        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.CommitResponse>, Long>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return response.get().getCommitId();
                });
    }

    /**
     * Polls the result of an asyncCommit. The table identifier carries only instance and
     * workspace, with no schema or table. The request is resent under the CHECK_COMMIT retry
     * policy while the status is SUCCESS but finished is false. If the commit is still unfinished
     * when retries run out, an IOException is thrown. A non-SUCCESS status fails at once through
     * the caller lambda, and a missing status is accepted as done.
     */
    default void checkCommitResult(long instanceId, String workspace, long commitId) throws IOException {
        IngestionV2.CheckCommitResultRequest request = IngestionV2.CheckCommitResultRequest.newBuilder().setCommitId(commitId).setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).build()).build();
        RpcRequest<IngestionV2.CheckCommitResultRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.CHECK_COMMIT_RESULT_V2, request));

        String prefix = String.format("Check commit result for commitId [%s]",
                commitId);

        RpcRetry rpcRetry = RpcRetry.Builder.build(RpcRetry.Policy.CHECK_COMMIT, getClientContext().getConfigure());

        handleRetryRpcCallFramework(prefix, rpcRequest, rpcRetry, r -> {
                    if (r.responseStatusV2() != null && r.responseStatusV2().getCode() == IngestionV2.Code.SUCCESS) {
                        return !r.get().getFinished();
                    }
                    return false;
                },
                (Util.InternalCaller<RpcResponse<IngestionV2.CheckCommitResultResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return null;
                });

    }

    /**
     * Asks the server to flush the tablets of one table through the generic MAINTAIN_TABLETS
     * method with the FLUSH_TABLET operation; there is no response-code retry.
     */
    default void flushTablets(long instanceId, String workspace, String schemaName, String tableName) throws IOException {
        IngestionV2.MaintainTabletRequest.Builder builder = IngestionV2.MaintainTabletRequest.newBuilder();
        builder.setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(schemaName).setTableName(tableName).build());
        builder.setOperation(IngestionV2.MaintainTabletOperation.FLUSH_TABLET);

        IngestionV2.MaintainTabletRequest request = builder.build();
        RpcRequest<IngestionV2.MaintainTabletRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.MAINTAIN_TABLETS, request));

        String prefix = String.format("Flush tablets for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);

        handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.MaintainTabletResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return null;
                });
    }

    /**
     * Creates a bulk-load stream and returns its metadata. An absent partition spec and null or
     * empty record-key and partial-update-column lists leave those request fields unset. Unlike
     * createOrGetStreamV2, only NEED_REDIRECT triggers the response-code retry; STREAM_UNAVAILABLE
     * goes straight to the caller lambda and fails.
     */
    default BulkLoadMetaData createBulkLoadStreamV2(long instanceId, String workspace, String schemaName, String tableName, BulkLoadOptions options) throws IOException {
        IngestionV2.CreateBulkLoadStreamRequest.Builder requestBuilder = IngestionV2.CreateBulkLoadStreamRequest.newBuilder()
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setOperation(ProtoUtils.toProtoV2(options.getOperation()))
                .setPreferInternalEndpoint(options.isPreferInternalEndpoint());
        if (options.getPartitionSpecs() != null && options.getPartitionSpecs().isPresent()) {
            requestBuilder.setPartitionSpec(options.getPartitionSpecs().get());
        }
        if (options.getRecordKeys() != null && !options.getRecordKeys().isEmpty()) {
            requestBuilder.addAllRecordKeys(options.getRecordKeys());
        }
        if (options.getPartialUpdateColumns() != null && !options.getPartialUpdateColumns().isEmpty()) {
            requestBuilder.addAllPartialUpdateColumns(options.getPartialUpdateColumns());
        }
        IngestionV2.CreateBulkLoadStreamRequest request = requestBuilder.build();
        RpcRequest<IngestionV2.CreateBulkLoadStreamRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2, request));

        String prefix = String.format("Create BulkLoadStream for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);
        RpcRetry rpcRetry = RpcRetry.Builder.build(RpcRetry.Policy.CLIENT_RPC, getClientContext().getConfigure());
        return handleRetryRpcCallFramework(prefix, rpcRequest, rpcRetry, r -> {
                    if (r.responseStatusV2() != null) {
                        IngestionV2.Code code = r.responseStatusV2().getCode();
                        return code == IngestionV2.Code.NEED_REDIRECT;
                    }
                    return false;
                },
                (Util.InternalCaller<RpcResponse<IngestionV2.CreateBulkLoadStreamResponse>, BulkLoadMetaData>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return new BulkLoadMetaData(response.get().getInfo());
                });
    }

    /**
     * Fetches an existing bulk-load stream by id; needTableMeta is passed through as given. The
     * request is built before the framework runs, so a null streamId makes the protobuf string
     * setter throw NullPointerException unwrapped.
     */
    default BulkLoadMetaData getBulkLoadStreamV2(long instanceId, String workspace, String schemaName, String tableName, String streamId, boolean needTableMeta) throws IOException {
        IngestionV2.GetBulkLoadStreamRequest request = IngestionV2.GetBulkLoadStreamRequest.newBuilder()
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setNeedTableMeta(needTableMeta)
                .setStreamId(streamId).build();
        RpcRequest<IngestionV2.GetBulkLoadStreamRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_V2, request));

        String prefix = String.format("Get BulkLoadStream for instance [%s] workspace [%s] schema [%s.%s] streamId [%s]",
                instanceId, workspace, schemaName, tableName, streamId);
        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.GetBulkLoadStreamResponse>, BulkLoadMetaData>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return new BulkLoadMetaData(response.get().getInfo());
                });
    }

    /**
     * Commits a bulk-load stream. A null access token or execute workspace is sent as an empty
     * string, but executeVcName and streamId go to protobuf setters as given and must be non-null,
     * or request building throws NullPointerException before any RPC.
     */
    default BulkLoadMetaData commitBulkLoadStreamV2(long instanceId, String workspace, String schemaName, String tableName, String streamId, String executeWorkspace, String executeVcName, String accessToken, BulkLoadCommitMode commitMode) throws IOException {
        IngestionV2.CommitBulkLoadStreamRequest request = IngestionV2.CommitBulkLoadStreamRequest.newBuilder()
                .setAccount(IngestionV2.Account.newBuilder()
                        .setToken(accessToken == null ? "" : accessToken)
                        .build())
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setStreamId(streamId)
                .setExecuteWorkspace(executeWorkspace == null ? "" : executeWorkspace)
                .setExecuteVcName(executeVcName)
                .setCommitMode(ProtoUtils.toProtoV2(commitMode))
                .build();
        RpcRequest<IngestionV2.CommitBulkLoadStreamRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.COMMIT_BULK_LOAD_STREAM_V2, request));

        String prefix = String.format("Commit BulkLoadStream for instance [%s] workspace [%s] schema [%s.%s] streamId [%s]",
                instanceId, workspace, schemaName, tableName, streamId);
        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.CommitBulkLoadStreamResponse>, BulkLoadMetaData>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return new BulkLoadMetaData(response.get().getInfo());
                });
    }

    /**
     * Opens a writer for one partition of a bulk-load stream and returns the writer configuration
     * the server sends back; on failure, the message gets its own "Open BulkLoadStreamWriter
     * failed:" text inside the framework's prefix.
     */
    default BulkLoadConfig openBulkLoadStreamWriterV2(long instanceId, String workspace, String schemaName, String tableName, String streamId, int partitionId) throws IOException {
        IngestionV2.OpenBulkLoadStreamWriterRequest request = IngestionV2.OpenBulkLoadStreamWriterRequest.newBuilder()
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setStreamId(streamId)
                .setPartitionId(partitionId)
                .build();
        RpcRequest<IngestionV2.OpenBulkLoadStreamWriterRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.OPEN_BULK_LOAD_STREAM_WRITER_V2, request));

        String prefix = String.format("Open BulkLoadStreamWriter for instance [%s] workspace [%s] schema [%s.%s] streamId [%s] partitionId [%s]",
                instanceId, workspace, schemaName, tableName, streamId, partitionId);
        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.OpenBulkLoadStreamWriterResponse>, BulkLoadConfig>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException("Open BulkLoadStreamWriter failed: " + response.responseStatusV2().getErrorMessage());
                    }
                    return new BulkLoadConfig(response.get().getConfig());
                });
    }

    /**
     * Reports the files one partition writer produced and their lengths. Both lists are copied
     * into repeated request fields as given, with no check here that their sizes match, and both
     * must be non-null for the protobuf addAll calls.
     */
    default void finishBulkLoadStreamWriterV2(long instanceId, String workspace, String schemaName, String tableName, String streamId, int partitionId, List<String> writtenFiles, List<Long> writtenLengths) throws IOException {
        IngestionV2.FinishBulkLoadStreamWriterRequest request = IngestionV2.FinishBulkLoadStreamWriterRequest.newBuilder()
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setStreamId(streamId)
                .setPartitionId(partitionId)
                .addAllWrittenFiles(writtenFiles)
                .addAllWrittenLengths(writtenLengths)
                .build();
        RpcRequest<IngestionV2.FinishBulkLoadStreamWriterRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.FINISH_BULK_LOAD_STREAM_WRITER_V2, request));

        String prefix = String.format("Finish BulkLoadStreamWriter for instance [%s] workspace [%s] schema [%s.%s] streamId [%s] partitionId [%s]",
                instanceId, workspace, schemaName, tableName, streamId, partitionId);
        handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.FinishBulkLoadStreamWriterResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return null;
                });
    }

    /**
     * Fetches staging credentials for a bulk-load stream and converts the returned staging path
     * message into a StagingConfig through ProtoUtils.
     */
    default StagingConfig getBulkLoadStreamStsTokenV2(long instanceId, String workspace, String schemaName, String tableName, String streamId) throws IOException {
        IngestionV2.GetBulkLoadStreamStsTokenRequest request = IngestionV2.GetBulkLoadStreamStsTokenRequest.newBuilder()
                .setIdentifier(IngestionV2.TableIdentifier.newBuilder()
                        .setInstanceId(instanceId)
                        .setWorkspace(workspace)
                        .setSchemaName(schemaName)
                        .setTableName(tableName)
                        .build())
                .setStreamId(streamId)
                .build();
        RpcRequest<IngestionV2.GetBulkLoadStreamStsTokenRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_STS_TOKEN_V2, request));

        String prefix = String.format("GetBulkLoadStreamStsToken for instance [%s] workspace [%s] schema [%s.%s] streamId [%s]",
                instanceId, workspace, schemaName, tableName, streamId);
        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.GetBulkLoadStreamStsTokenResponse>, StagingConfig>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return ProtoUtils.fromProtoV2(response.get().getStagingPath());
                });
    }

    /**
     * Returns the (host, port) workers that serve one table, in the order the server lists them.
     * An empty list is an error. Entries with an empty host are returned unchanged, and
     * rebuildIdleTablet reads those as tablets not yet loaded. No account is stamped on this
     * request.
     */
    default List<Tuple2<String, Integer>> getRouteWorkers(long instanceId, String workspace, String schemaName, String tableName, IgsConnectMode igsConnectMode) throws IOException {
        IngestionV2.GetRouteWorkersRequest request = IngestionV2.GetRouteWorkersRequest.newBuilder()
                .setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(instanceId).setWorkspace(workspace).setSchemaName(schemaName).setTableName(tableName).build())
                .setConnectMode(IgsConnectMode.toIngestionConnectModeV2(igsConnectMode))
                .build();
        RpcRequest<IngestionV2.GetRouteWorkersRequest> rpcRequest = new RpcRequest<>(Ingestion.MethodEnum.GET_ROUTE_WORKER_V2, request);

        String prefix = String.format("Get workers for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);
        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.GetRouteWorkersResponse>, List<Tuple2<String, Integer>>>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    if (response.get().getTupleList() == null || response.get().getTupleList().size() == 0) {
                        String err_msg = "No available workers.";
                        throw new IOException(err_msg);
                    }
                    List<IngestionV2.HostPortTuple> tuples = response.get().getTupleList();
                    List<Tuple2<String, Integer>> list = new ArrayList<>();
                    for (IngestionV2.HostPortTuple tuple : tuples) {
                        list.add(new Tuple2<>(tuple.getHost(), tuple.getPort()));
                    }
                    return list;
                });
    }

    /**
     * Round-trip check: sends str through dummyValidAsync, blocks for the reply and requires the
     * echo to equal it, with StringUtils.equals counting two nulls as equal. A mismatch is thrown
     * inside the try, so it is caught and rewrapped, and the final message is "dummy valid failed.
     * Error detail is:" followed by the mismatch text; there is no retry.
     */
    default String dummyValid(long instanceId, String workspace, String str) throws IOException {
        try {
            CompletableFuture<String> f = dummyValidAsync(str);
            String response = f.get();
            if (!StringUtils.equals(response, str)) {
                throw new IOException(String.format("dummy valid request response check failed. %s %s", str, response));
            }
            return response;
        } catch (Exception e) {
            String err_msg = String.format("dummy valid failed. Error detail is:%s", e.getMessage());
            throw new IOException(err_msg, e);
        }
    }

    /**
     * For each table: ensures the stream exists, waits until every worker has a host, applies any
     * user-configured worker override, then merges all tables' workers without duplicates. The
     * first failure from any table is recorded, later tables skip their work, and that failure is
     * thrown as an IOException once all tables return.
     */
    default List<Tuple2<String, Integer>> rebuildIdleTablet(Options options, List<Table> tables) throws IOException {
        // The cast result may be null when the property is unset; createOrGetStreamV2 then leaves
        // the tablet count to the server.
        Integer tabletNum = (Integer) options.getProperties().get(IGS_TABLET_NUM);
        ClientContext context = getClientContext();
        // The only state shared between parallel table tasks; compareAndSet keeps the first
        // failure and ignores later ones.
        AtomicReference<Throwable> exception = new AtomicReference<>();
        Function<Table, List<Tuple2<String, Integer>>> mapFunction = (table) -> {
            // Checked only on entry, so tables already in progress when another fails still run to
            // completion or to their own failure.
            if (exception.get() != null) {
                return Collections.emptyList();
            }
            try {
                createOrGetStreamV2(context.instanceId(), context.workspace(), table.getSchemaName(), table.getTableName(), tabletNum);
                Supplier<List<Tuple2<String, Integer>>> supplier;
                // Supplier cannot throw checked exceptions, so the IOException is wrapped in a
                // RuntimeException; the outer catch records it, and the final IOException
                // therefore wraps the RuntimeException that wraps the original.
                supplier = () -> {
                    try {
                        return getRouteWorkers(context.instanceId(), context.workspace(), table.getSchemaName(), table.getTableName(), context.igsConnectMode());
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                };
                int retryTime = 0;
                List<Tuple2<String, Integer>> workers;
                boolean waitForLoaded;
                // Read on every table task; the default of 450 retries at 2 seconds apiece allows
                // roughly 15 minutes of waiting per table.
                int GET_WORKER_MAX_TIMES = getClientContext().getConfigure().getInt("get.worker.retry.times", 450);
                do {
                    workers = supplier.get();
                    // A null or empty host marks a tablet that is not loaded yet; one such entry
                    // is enough to refetch the whole worker list.
                    waitForLoaded = workers.stream().anyMatch(w -> w._1 == null || w._1.length() == 0);
                    if (waitForLoaded) {
                        LOG.info("sleep & retry to get all tablet loaded for table {}.{}. times {}", table.getSchemaName(), table.getTableName(), ++retryTime);
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException ite) {
                            // An interrupt ends polling for this table and is recorded as the
                            // table's failure.
                            throw new IOException(ite);
                        }
                        // Every 15th retry, or about every 30 seconds of sleep, the stream is
                        // requested again with the same tablet count. With the default 450, the
                        // loop makes at most 451 getRouteWorkers calls, since it continues while
                        // retryTime <= 450, and re-requests the stream 30 times.
                        if (retryTime % 15 == 0) {
                            createOrGetStreamV2(context.instanceId(), context.workspace(), table.getSchemaName(), table.getTableName(), tabletNum);
                        }
                    }
                } while (waitForLoaded && retryTime <= GET_WORKER_MAX_TIMES);
                if (waitForLoaded) {
                    throw new IOException(String.format("tablet loaded failed & getRouteWorkers failed reach max retry %s times.", GET_WORKER_MAX_TIMES));
                }
                // User-supplied worker addresses replace the fetched list in full for every table,
                // and a null port becomes -1; since each table gets the same override, the merge
                // below collapses them to one copy.
                if (context.workerAddrs() != null && !context.workerAddrs().isEmpty()) {
                    LOG.info("User define worker address {}. overwrite which get from controller.", context.workerAddrs());
                    workers.clear();
                    for (Pair<String, Integer> pair : context.workerAddrs()) {
                        String host = pair.getFirst();
                        int port = pair.getSecond() != null ? pair.getSecond() : -1;
                        workers.add(new Tuple2<>(host, port));
                    }
                }
                return workers;
            } catch (Throwable t) {
                exception.compareAndSet(null, t);
                return Collections.emptyList();
            }
        };
        List<List<Tuple2<String, Integer>>> workerList;
        // One table runs on the calling thread. Several tables run on the ForkJoinPool from
        // AsyncUtil: a parallel stream started from a task inside a ForkJoinPool runs on that pool
        // rather than the common pool.
        if (tables.size() == 1) {
            workerList = tables.stream().map(mapFunction).collect(Collectors.toList());
        } else {
            ForkJoinPool customThreadPool = AsyncUtil.getForkJoinPool();
            try {
                workerList = customThreadPool.submit(() -> {
                    return tables.parallelStream().map(mapFunction).collect(Collectors.toList());
                }).get();
            } catch (Throwable t) {
                // mapFunction catches everything itself, so this catch sees only failures of the
                // submit or the blocking get, such as ExecutionException or InterruptedException.
                throw new IOException(t);
            }
        }
        if (exception.get() != null) {
            throw new IOException(exception.get());
        }

        // Deduplicates with List.contains, which relies on Tuple2's structural equality and keeps
        // first-seen order. Example: [(h1,80),(h2,80)] and [(h2,80),(h3,80)] merge to
        // [(h1,80),(h2,80),(h3,80)].
        List<Tuple2<String, Integer>> finalWorkers = new ArrayList<>();
        for (List<Tuple2<String, Integer>> workers : workerList) {
            for (Tuple2<String, Integer> tuple2 : workers) {
                if (!finalWorkers.contains(tuple2)) {
                    finalWorkers.add(tuple2);
                }
            }
        }
        return finalWorkers;
    }

    /**
     * Looks up the router controller address. Only the instance id is always set, and workspace,
     * schema and table are added only when non-empty, with null and "" treated the same. No
     * account is stamped, there is no response-code retry, and an empty address in a successful
     * reply is an IOException.
     */
    default String getRouterServiceAddress(long instanceId, String workspace, String schemaName, String tableName) throws IOException {
        IngestionV2.GetControllerAddressRequest.Builder builder = IngestionV2.GetControllerAddressRequest.newBuilder();
        builder.setInstanceId(instanceId);
        if (!StringUtils.isEmpty(workspace)) {
            builder.setWorkspace(workspace);
        }
        if (!StringUtils.isEmpty(schemaName)) {
            builder.setSchema(schemaName);
        }
        if (!StringUtils.isEmpty(tableName)) {
            builder.setTable(tableName);
        }
        IngestionV2.GetControllerAddressRequest request = builder.build();
        RpcRequest<IngestionV2.GetControllerAddressRequest> rpcRequest = new RpcRequest<>(Ingestion.MethodEnum.GET_ROUTER_CONTROLLER_ADDRESS,
                request);

        String prefix = String.format("Get Router Controller Address for instance [%s] workspace [%s] schema [%s.%s]",
                instanceId, workspace, schemaName, tableName);

        return handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.GetControllerAddressResponse>, String>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }

                    String controllerAddress = response.get().getServiceAddress();
                    if (StringUtils.isEmpty(controllerAddress)) {
                        throw new IOException("Router Controller Address is empty.");
                    } else {
                        LOG.info("getRouterServiceAddress success with {}", controllerAddress);
                        return controllerAddress;
                    }
                });
    }

    /**
     * Applies schema changes to one table in the context's instance and workspace. changeFunction
     * turns each change into a table change and its DDL text, appended in input order to two
     * repeated fields, so updates[i] and ddlSql[i] come from the same change. An empty change list
     * still sends a request with no updates. Only the legacy token of the map is used, "" when the
     * map is null.
     */
    default void schemaChange(String schemaName,
                              String tableName,
                              List<SchemaChange> schemaChanges,
                              Function<Tuple3<String, String, SchemaChange>, Tuple2<Ddl.TableChange, String>> changeFunction,
                              ServerTokenMap serverTokenMap) throws IOException {
        IngestionV2.SchemaChangeRequest.Builder builder = IngestionV2.SchemaChangeRequest.newBuilder();
        builder.setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(getClientContext().instanceId()).setWorkspace(getClientContext().workspace()).setSchemaName(schemaName).setTableName(tableName).build());
        for (SchemaChange schemaChange : schemaChanges) {
            Tuple3<String, String, SchemaChange> tuple3 = new Tuple3<>(schemaName, tableName, schemaChange);
            Tuple2<Ddl.TableChange, String> tuple2 = changeFunction.apply(tuple3);
            builder.addUpdates(tuple2._1);
            builder.addDdlSql(tuple2._2);
        }
        builder.setServerToken(serverTokenMap != null ? serverTokenMap.getLegacyServerToken() : "");
        IngestionV2.SchemaChangeRequest request = builder.build();

        RpcRequest<IngestionV2.SchemaChangeRequest> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.SCHEMA_CHANGE, request));
        String prefix = String.format("Trigger schema change for instance [%s] workspace [%s] schema [%s.%s]",
                getClientContext().instanceId(), getClientContext().workspace(), schemaName, tableName);
        handleRpcCallFramework(prefix, rpcRequest,
                (Util.InternalCaller<RpcResponse<IngestionV2.SchemaChangeResponse>, Void>) response -> {
                    if (response.responseStatusV2() != null && response.responseStatusV2().getCode() != IngestionV2.Code.SUCCESS) {
                        throw new IOException(response.responseStatusV2().getErrorMessage());
                    }
                    return null;
                });
    }

    /**
     * Sends a create-or-get-stream request as a liveness probe and returns the raw future without
     * waiting or retrying. A non-null table overrides the schema and table arguments. No tablet
     * count is set. The cast to R is unchecked, so a wrong R surfaces as ClassCastException only
     * where the caller reads the value.
     */
    default <R extends AbstractMessage> CompletableFuture<R>
    heartbeat(ProtocolType protocolType, String schemaName, String tableName, Table table) throws IOException {
        schemaName = table != null ? table.getSchemaName() : schemaName;
        tableName = table != null ? table.getTableName() : tableName;
        IngestionV2.CreateOrGetStreamRequest.Builder builder = IngestionV2.CreateOrGetStreamRequest.newBuilder();
        builder.setTableIdent(IngestionV2.TableIdentifier.newBuilder().setInstanceId(getClientContext().instanceId()).setWorkspace(getClientContext().workspace()).setSchemaName(schemaName).setTableName(tableName).build());
        IngestionV2.CreateOrGetStreamRequest request = builder.build();
        RpcRequest<? extends AbstractMessage> rpcRequest = rebuildRequestMessage(new RpcRequest<>(Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2, request));
        showDebugLog(getClientContext().isShowDebugLog(), "Async heartbeat called for instance [{}] workspace [{}] schema [{}.{}]",
                getClientContext().instanceId(), getClientContext().workspace(), schemaName, tableName);
        return (CompletableFuture<R>) rpcProxyCallAsync(rpcRequest.method(), rpcRequest.get());
    }

    <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(Ingestion.MethodEnum method, T request) throws IOException;

    /**
     * Retries thrown failures of callable under the CLIENT_RPC policy, sleeping retryIntervalMs
     * between attempts. Response codes are never seen here, because the callable returns the
     * response whatever its status. Worked count: with maxRetry 2, failures drive times to 1, 2
     * and 3; the third makes times <= retryTimes false, so three attempts are made before the
     * final IOException. With retry unsupported, the first failure is rethrown at once.
     */
    default <R> R retryFunctionCall(Util.InternalCallable callable) throws IOException {
        RpcRetry rpcRetry = RpcRetry.Builder.build(RpcRetry.Policy.CLIENT_RPC, getClientContext().getConfigure());
        boolean retrySupport = rpcRetry.retrySupport();
        int retryTimes = rpcRetry.maxRetry();
        int retryIntervalMs = rpcRetry.retryIntervalMs();
        int times = 0;
        AtomicReference<Throwable> finalCause = new AtomicReference<>();
        while (true) {
            try {
                return (R) callable.call();
            } catch (Throwable t) {
                finalCause.set(t);
                // times counts retries already made, so this test only fires with retry
                // unsupported or a negative maxRetry; the normal exhausted case is the throw at
                // the bottom of the catch.
                if (!retrySupport || times > retryTimes) {
                    throw new IOException(t);
                }
                LOG.error("rpcProxy call hit retryable exception will retry in {} times. {}", ++times, t);
                try {
                    // If the sleep itself fails, the exception is logged and the next attempt runs
                    // without the full wait.
                    Thread.sleep(retryIntervalMs);
                } catch (Throwable throwable) {
                    LOG.info("ignore retry thread sleep exception.", t);
                }
                if (retrySupport && times <= retryTimes) {
                    continue;
                }
                throw new IOException("rpcProxy call hit final failed after max retry reached. " + finalCause.get());
            }
        }
    }

    /**
     * Method-and-message form of the synchronous call: same retry through retryFunctionCall, but
     * it returns the bare response message rather than an RpcResponse wrapper, so callers get no
     * method tag or status helpers.
     */
    @Deprecated
    default <T extends AbstractMessage, R extends AbstractMessage> R rpcProxyCallSyncWithRetry(Ingestion.MethodEnum method, T request) throws IOException {
        return (R) retryFunctionCall(new Util.InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                try {
                    CompletableFuture<? extends AbstractMessage> future = rpcProxyCallAsync(method, request);
                    return (R) future.get();
                } catch (Throwable t) {
                    throw new IOException(t);
                }
            }
        });
    }

    /**
     * Synchronous call used by both framework methods. It relays the async result into a second
     * future that wraps the message in an RpcResponse tagged with the request's method, then
     * blocks on it. Failures surface from get as ExecutionException and are wrapped in
     * IOException, which retryFunctionCall retries and finally wraps again.
     */
    default <T extends AbstractRequest<? extends AbstractMessage>, R extends AbstractResponse<? extends AbstractMessage>> R rpcProxyCallSyncWithRetry(T rpcRequest) throws IOException {
        return retryFunctionCall(new Util.InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                try {
                    CompletableFuture<RpcResponse<? extends AbstractMessage>> rpcResponseFuture = new CompletableFuture<>();
                    CompletableFuture<? extends AbstractMessage> future = rpcProxyCallAsync(rpcRequest.method(), rpcRequest.get());
                    future.whenComplete((message, throwable) -> {
                        if (throwable != null) {
                            // Relaying the failure makes the blocking get below throw instead of
                            // hanging, and the failure then counts as retryable.
                            rpcResponseFuture.completeExceptionally(throwable);
                        } else {
                            RpcResponse<? extends AbstractMessage> rpcResponse = new RpcResponse<>(rpcRequest.method(), message);
                            rpcResponseFuture.complete(rpcResponse);
                        }
                    });

                    return (R) rpcResponseFuture.get();
                } catch (Throwable t) {
                    throw new IOException(t);
                }
            }
        });
    }

    /**
     * Abstract echo call used by dummyValid; the future is expected to complete with the string
     * sent, and dummyValid treats any other value as a failure.
     */
    CompletableFuture<String> dummyValidAsync(String str) throws IOException;

    /**
     * Factory for RpcProxy implementations; neither build method calls open() on the proxy it
     * returns.
     */
    class Builder {

        /**
         * Chooses the class from the context's connect mode: DIRECT gives the direct proxy, the
         * four gateway modes share the gateway proxy, and any other value is rejected with
         * IllegalArgumentException.
         */
        public static RpcProxy build(ClientContext context) {
            RpcProxy rpcProxy = null;
            switch (context.igsConnectMode()) {
                case DIRECT:
                    rpcProxy = new DirectRpcProxy(context);
                    break;
                case GATEWAY:
                case GATEWAY_INTERNAL:
                case GATEWAY_DIRECT:
                case GATEWAY_DIRECT_ALL:
                    rpcProxy = new GatewayRpcProxy(context);
                    break;
                default:
                    throw new IllegalArgumentException("not support connect mode " + context.igsConnectMode());
            }
            return rpcProxy;
        }

        /**
         * Router-aware factory. UNKNOWN falls back to connect-mode selection; any other mode must
         * equal the context's router mode, else checkArgument throws IllegalArgumentException.
         * Then ROUTER_DIRECT and ROUTER_GATEWAY map to their router proxies, and any other mode is
         * rejected.
         */
        public static RpcProxy build(ClientContext context, IgsConnectMode routerMode) {
            if (routerMode == IgsConnectMode.UNKNOWN) {
                return build(context);
            }
            Preconditions.checkArgument(context.igsRouterMode() == routerMode, String.format("rpc proxy builder with igs router mode failed. require [%s] target [%s]", context.igsRouterMode(), routerMode));
            RpcProxy rpcProxy = null;
            switch (routerMode) {
                case ROUTER_DIRECT:
                    rpcProxy = new RouterDirectRpcProxy(context);
                    break;
                case ROUTER_GATEWAY:
                    rpcProxy = new RouterGatewayRpcProxy(context);
                    break;
                default:
                    // The message names the context's router mode, which equals routerMode here
                    // because of the check above.
                    throw new IllegalArgumentException("not support router connect mode " + context.igsRouterMode());
            }
            return rpcProxy;
        }
    }
}
