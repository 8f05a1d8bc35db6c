package com.elveria.stub;

import com.elveria.platform.client.proxy.RequestConstructor;
import com.elveria.platform.client.proxy.ResponseConstructor;
import com.elveria.platform.client.schemachange.Factory;
import com.elveria.platform.client.schemachange.SchemaChange;
import com.elveria.platform.test.BaseIgsController;
import com.elveria.platform.test.BaseIgsControllerV2;
import com.elveria.platform.test.MockBulkLoadStream;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.platform.test.MockStructStreamMeta;
import com.elveria.platform.test.http.HttpRequestHandler;

import com.google.protobuf.AbstractMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import cz.calvadex.access.Ddl;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IGSRouterServiceGrpc;
import cz.calvadex.ingestion.v2.IngestionV2;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the ingestion service, not the real one. Its controller answers are those of the
 * project's own mock classes: an HTTP gateway (/igs/gatewayEndpoint, /igs/routerEndpoint, login)
 * through an HttpRequestHandler, and a gRPC server with BaseIgsController (gateway calls) and
 * BaseIgsControllerV2 (typed calls), both answered by that same handler, and the router service
 * (GetControllerAddress). Tables are those of MockStreamMeta and MockStructStreamMeta, their schemas
 * changed by the schema changes accepted; an unknown table gets FAILED. The route workers and the
 * controller address it announces are its own gRPC address, which also serves the worker
 * (IngestionWorkerServer). Everything listens on loopback.
 */
public class IngestionServer implements Closeable {
    private static final Logger LOG = LoggerFactory.getLogger(IngestionServer.class);

    private final Server grpcServer;
    private final HttpServer httpServer;
    private final Handler handler;
    private final IngestionWorkerServer worker = new IngestionWorkerServer(table -> IngestionServer.this.handler.schema(table));

    public IngestionServer(int gatewayPort, int controllerPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        BaseIgsControllerV2 controllerV2 = new BaseIgsControllerV2() {
            @Override
            public AbstractMessage buildGatewayRpcCallResponse(Ingestion.MethodEnum method, String message) {
                try {
                    return IngestionServer.this.handler.buildPBResponse(method, message);
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        };
        BaseIgsController controller = new BaseIgsController();
        controller.setControllerV2(controllerV2);
        // The router answers through the same controller: the controller address is its own.
        IGSRouterServiceGrpc.IGSRouterServiceImplBase router = new IGSRouterServiceGrpc.IGSRouterServiceImplBase() {
            @Override
            public void getControllerAddress(IngestionV2.GetControllerAddressRequest request,
                                             StreamObserver<IngestionV2.GetControllerAddressResponse> responseObserver) {
                try {
                    responseObserver.onNext((IngestionV2.GetControllerAddressResponse) controllerV2.buildGatewayRpcCallResponse(
                            Ingestion.MethodEnum.GET_ROUTER_CONTROLLER_ADDRESS, RequestConstructor.toReqString(request)));
                    responseObserver.onCompleted();
                } catch (Throwable t) {
                    responseObserver.onError(Status.INTERNAL.withDescription(String.valueOf(t.getMessage())).asRuntimeException());
                }
            }
        };
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(loopback, controllerPort))
                .addService(controller)
                .addService(controllerV2)
                .addService(router)
                .addService(worker)
                .build()
                .start();
        IngestionV2.HostPortTuple grpcTuple = IngestionV2.HostPortTuple.newBuilder()
                .setHost(loopback.getHostAddress()).setPort(grpcServer.getPort()).build();
        handler = new Handler(grpcTuple);

        httpServer = HttpServer.create(new InetSocketAddress(loopback, gatewayPort), 0);
        httpServer.createContext("/", this::serve);
        httpServer.start();
        LOG.info("ingestion stand-in: gateway http://{}:{}, controller {}:{}", loopback.getHostAddress(), gatewayPort(),
                loopback.getHostAddress(), controllerPort());
    }

    public static IngestionServer start() throws IOException {
        return new IngestionServer(StandIn.port("igs-gateway", 8090), StandIn.port("igs-controller", 9090));
    }

    public int gatewayPort() {
        return httpServer.getAddress().getPort();
    }

    public int controllerPort() {
        return grpcServer.getPort();
    }

    public IngestionWorkerServer worker() {
        return worker;
    }

    /**
     * The controller's answers, shared by the HTTP gateway and the gRPC services.
     */
    public Handler handler() {
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? null : v.get(0)));
        int code = 200;
        String data;
        try {
            data = handler.handleRequest(exchange.getRequestURI().getPath(), headers, body);
        } catch (Throwable t) {
            LOG.warn("ingestion stand-in failed on {}", exchange.getRequestURI(), t);
            code = 500;
            data = String.valueOf(t.getMessage());
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().put("Content-Type", Collections.singletonList("application/json"));
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        httpServer.stop(0);
        grpcServer.shutdownNow();
        try {
            grpcServer.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Gateway handler: each endpoint answers through buildPBResponse; the route workers are this
     * server's gRPC address, and so is the controller address the router hands out. It keeps, per
     * table, the stream schema it hands out (the mock metas' schema, then changed by each accepted
     * SCHEMA_CHANGE) and whether the table's stream is open.
     */
    public static class Handler extends HttpRequestHandler {
        private final Map<String, IngestionV2.StreamSchema> schemas = new ConcurrentHashMap<>();
        private final Set<String> openStreams = ConcurrentHashMap.newKeySet();

        Handler(IngestionV2.HostPortTuple grpcTuple) {
            super(grpcTuple, Collections.singletonList(grpcTuple));
        }

        private static String key(IngestionV2.TableIdentifier table) {
            return table.getSchemaName() + "." + table.getTableName();
        }

        /**
         * The stream schema the table has now; null for a table the mock metas do not know.
         */
        public IngestionV2.StreamSchema schema(IngestionV2.TableIdentifier table) {
            String schemaName = table.getSchemaName();
            String tableName = table.getTableName();
            return schemas.computeIfAbsent(key(table), k -> schemaName.contains("struct")
                    ? MockStructStreamMeta.getTableMeta(MockStructStreamMeta.getTableType(schemaName, tableName))
                    : MockStreamMeta.getTableMeta(MockStreamMeta.getTableType(schemaName, tableName)));
        }

        public boolean isStreamOpen(String schemaName, String tableName) {
            return openStreams.contains(schemaName + "." + tableName);
        }

        private String answer(Ingestion.MethodEnum method, String requestStr) throws IOException {
            return ResponseConstructor.toRespString(buildPBResponse(method, requestStr));
        }

        private static IngestionV2.ResponseStatus status(IngestionV2.Code code, String errorMessage) {
            return IngestionV2.ResponseStatus.newBuilder().setCode(code).setErrorMessage(errorMessage).build();
        }

        private static IngestionV2.ResponseStatus notFound(IngestionV2.TableIdentifier table) {
            return status(IngestionV2.Code.FAILED, String.format("table %s.%s not found", table.getSchemaName(), table.getTableName()));
        }

        /**
         * Logs each call; answers from the table's current schema and stream state what the mock
         * handler answers from the fixed metas or not at all, and FAILED for a table it does not know;
         * bulk-load writer finishes and stream commits go to MockBulkLoadStream.
         */
        @Override
        protected <T extends AbstractMessage> T buildPBResponse(Ingestion.MethodEnum methodEnum, String requestStr) throws IOException {
            LOG.info("ingestion stand-in call {}", methodEnum);
            if (methodEnum == Ingestion.MethodEnum.FINISH_BULK_LOAD_STREAM_WRITER_V2) {
                MockBulkLoadStream.finishWriter(RequestConstructor.getRequest(methodEnum, requestStr));
            } else if (methodEnum == Ingestion.MethodEnum.COMMIT_BULK_LOAD_STREAM_V2) {
                MockBulkLoadStream.commitStream(RequestConstructor.getRequest(methodEnum, requestStr));
            }
            switch (methodEnum) {
                case CREATE_OR_GET_STREAM_V2: {
                    IngestionV2.TableIdentifier table = ((IngestionV2.CreateOrGetStreamRequest) RequestConstructor.getRequest(methodEnum, requestStr)).getTableIdent();
                    if (schema(table) == null) {
                        return (T) IngestionV2.CreateOrGetStreamResponse.newBuilder().setStatus(notFound(table)).build();
                    }
                    IngestionV2.CreateOrGetStreamResponse response = super.buildPBResponse(methodEnum, requestStr);
                    if (response.getStatus().getCode() != IngestionV2.Code.SUCCESS) {
                        return (T) response;
                    }
                    openStreams.add(key(table));
                    return (T) response.toBuilder().setDataSchema(schema(table)).build();
                }
                case CLOSE_STREAM_V2: {
                    IngestionV2.TableIdentifier table = ((IngestionV2.CloseStreamRequest) RequestConstructor.getRequest(methodEnum, requestStr)).getTableIdent();
                    IngestionV2.CloseStreamResponse.Builder response = IngestionV2.CloseStreamResponse.newBuilder();
                    if (schema(table) == null) {
                        return (T) response.setStatus(notFound(table)).build();
                    }
                    openStreams.remove(key(table));
                    return (T) response.setStatus(status(IngestionV2.Code.SUCCESS, "")).build();
                }
                case MAINTAIN_TABLETS: {
                    IngestionV2.TableIdentifier table = ((IngestionV2.MaintainTabletRequest) RequestConstructor.getRequest(methodEnum, requestStr)).getTableIdent();
                    IngestionV2.MaintainTabletResponse.Builder response = IngestionV2.MaintainTabletResponse.newBuilder();
                    // The rows the worker keeps are stored at once, so there is nothing more to flush.
                    if (!isStreamOpen(table.getSchemaName(), table.getTableName())) {
                        return (T) response.setStatus(status(IngestionV2.Code.FAILED,
                                String.format("no open stream on %s.%s", table.getSchemaName(), table.getTableName()))).build();
                    }
                    return (T) response.setStatus(status(IngestionV2.Code.SUCCESS, "")).build();
                }
                case SCHEMA_CHANGE: {
                    IngestionV2.SchemaChangeRequest request = RequestConstructor.getRequest(methodEnum, requestStr);
                    IngestionV2.SchemaChangeResponse.Builder response = IngestionV2.SchemaChangeResponse.newBuilder();
                    IngestionV2.TableIdentifier table = request.getTableIdent();
                    if (schema(table) == null) {
                        return (T) response.setStatus(notFound(table)).build();
                    }
                    try {
                        schemas.compute(key(table), (k, schema) -> applyChanges(table, schema, request.getUpdatesList()));
                    } catch (UncheckedIOException e) {
                        return (T) response.setStatus(status(IngestionV2.Code.FAILED, e.getCause().getMessage())).build();
                    }
                    LOG.info("ingestion stand-in changed {} with {}", key(table), request.getDdlSqlList());
                    return (T) response.setStatus(status(IngestionV2.Code.SUCCESS, "")).build();
                }
                case GET_ROUTER_CONTROLLER_ADDRESS: {
                    return (T) IngestionV2.GetControllerAddressResponse.newBuilder()
                            .setStatus(status(IngestionV2.Code.SUCCESS, ""))
                            .setServiceAddress(controllerTuple.getHost() + ":" + controllerTuple.getPort())
                            .build();
                }
                default:
                    return super.buildPBResponse(methodEnum, requestStr);
            }
        }

        /**
         * The table changes as the SDK's own schema-change factories edit a stream schema; a column
         * that is there already is not added again (IF NOT EXISTS), a missing one not dropped (IF
         * EXISTS).
         */
        @SuppressWarnings("unchecked")
        private static IngestionV2.StreamSchema applyChanges(IngestionV2.TableIdentifier table, IngestionV2.StreamSchema schema,
                                                            List<Ddl.TableChange> updates) {
            IngestionV2.StreamSchema.Builder builder = schema.toBuilder();
            for (Ddl.TableChange update : updates) {
                List<SchemaChange> changes = new ArrayList<>();
                switch (update.getChangeCase()) {
                    case COLUMN_ADD:
                        if (!(update.getColumnAdd().getIfNotExists() && hasField(builder, update.getColumnAdd().getColumn().getName()))) {
                            changes.add(SchemaChange.addColumn(update.getColumnAdd().getColumn().getName(), update.getColumnAdd().getColumn().getType()));
                        }
                        break;
                    case COLUMN_DROP:
                        if (!(update.getColumnDrop().getIfExists() && !hasField(builder, update.getColumnDrop().getName()))) {
                            changes.add(new SchemaChange.DropColumn(update.getColumnDrop().getName()));
                        }
                        break;
                    case COLUMN_CHANGE:
                        Ddl.ColumnChange change = update.getColumnChange();
                        if (change.hasNewType()) {
                            changes.add(SchemaChange.updateColumnType(change.getName(), change.getNewType()));
                        }
                        if (!change.getNewName().isEmpty()) {
                            changes.add(new SchemaChange.RenameColumn(change.getName(), change.getNewName()));
                        }
                        break;
                    case MOVE:
                        Ddl.ColumnMove move = update.getMove();
                        changes.add(new SchemaChange.UpdateColumnPosition(new SchemaChange.Move(
                                SchemaChange.Move.MoveType.valueOf(move.getType().name()), move.getColumnName(), move.getReferenceColumnName())));
                        break;
                    default:
                        throw new UncheckedIOException(new IOException("empty table change"));
                }
                for (SchemaChange schemaChange : changes) {
                    try {
                        ((Factory<SchemaChange>) Factory.Builder.build(schemaChange))
                                .applySchemaChange(table.getSchemaName(), table.getTableName(), schemaChange, builder);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            return builder.build();
        }

        private static boolean hasField(IngestionV2.StreamSchema.Builder schema, String name) {
            return schema.getDataFieldsList().stream().anyMatch(field -> field.getName().equalsIgnoreCase(name));
        }

        @Override
        public String createBulkloadStream(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2, requestStr);
        }

        @Override
        public String commitBulkloadStream(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.COMMIT_BULK_LOAD_STREAM_V2, requestStr);
        }

        @Override
        public String getBulkloadStream(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_V2, requestStr);
        }

        @Override
        public String openBulkloadStreamWriter(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.OPEN_BULK_LOAD_STREAM_WRITER_V2, requestStr);
        }

        @Override
        public String finishBulkloadStreamWriter(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.FINISH_BULK_LOAD_STREAM_WRITER_V2, requestStr);
        }

        @Override
        public String getBulkloadStreamStsToken(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.GET_BULK_LOAD_STREAM_STS_TOKEN_V2, requestStr);
        }

        @Override
        public String gateway(String requestStr) throws IOException {
            return answer(Ingestion.MethodEnum.GATEWAY_RPC_CALL, requestStr);
        }
    }
}
