package com.elveria.stub;

import com.elveria.platform.client.proxy.RequestConstructor;
import com.elveria.platform.client.proxy.ResponseConstructor;
import com.elveria.platform.test.BaseIgsController;
import com.elveria.platform.test.BaseIgsControllerV2;
import com.elveria.platform.test.MockBulkLoadStream;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.platform.test.MockStructStreamMeta;
import com.elveria.platform.test.http.HttpRequestHandler;

import com.google.protobuf.AbstractMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the ingestion service, not the real one. Its controller answers are those of the
 * project's own mock classes: an HTTP gateway (/igs/gatewayEndpoint, /igs/routerEndpoint, login)
 * through an HttpRequestHandler, and a gRPC server with BaseIgsController (gateway calls) and
 * BaseIgsControllerV2 (typed calls), both answered by that same handler. Tables are those of
 * MockStreamMeta and MockStructStreamMeta; an unknown table gets FAILED. The route workers it
 * announces are its own gRPC address. Everything listens on loopback.
 */
public class IngestionServer implements Closeable {
    private static final Logger LOG = LoggerFactory.getLogger(IngestionServer.class);

    private final Server grpcServer;
    private final HttpServer httpServer;
    private final Handler handler;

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
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(loopback, controllerPort))
                .addService(controller)
                .addService(controllerV2)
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

    /**
     * The controller's answers, shared by the HTTP gateway and the gRPC services.
     */
    public HttpRequestHandler handler() {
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
     * server's gRPC address.
     */
    static class Handler extends HttpRequestHandler {

        Handler(IngestionV2.HostPortTuple grpcTuple) {
            super(grpcTuple, Collections.singletonList(grpcTuple));
        }

        private String answer(Ingestion.MethodEnum method, String requestStr) throws IOException {
            return ResponseConstructor.toRespString(buildPBResponse(method, requestStr));
        }

        /**
         * Logs each call and answers FAILED for a table the mock metas do not know; bulk-load writer
         * finishes and stream commits go to MockBulkLoadStream.
         */
        @Override
        protected <T extends AbstractMessage> T buildPBResponse(Ingestion.MethodEnum methodEnum, String requestStr) throws IOException {
            LOG.info("ingestion stand-in call {}", methodEnum);
            if (methodEnum == Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2) {
                IngestionV2.CreateOrGetStreamRequest request = RequestConstructor.getRequest(methodEnum, requestStr);
                String schemaName = request.getTableIdent().getSchemaName();
                String tableName = request.getTableIdent().getTableName();
                Ingestion.IGSTableType tableType = schemaName.contains("struct") ?
                        MockStructStreamMeta.getTableType(schemaName, tableName) : MockStreamMeta.getTableType(schemaName, tableName);
                if (tableType == null) {
                    return (T) IngestionV2.CreateOrGetStreamResponse.newBuilder()
                            .setStatus(IngestionV2.ResponseStatus.newBuilder().setCode(IngestionV2.Code.FAILED)
                                    .setErrorMessage(String.format("table %s.%s not found", schemaName, tableName)))
                            .build();
                }
            }
            if (methodEnum == Ingestion.MethodEnum.FINISH_BULK_LOAD_STREAM_WRITER_V2) {
                MockBulkLoadStream.finishWriter(RequestConstructor.getRequest(methodEnum, requestStr));
            } else if (methodEnum == Ingestion.MethodEnum.COMMIT_BULK_LOAD_STREAM_V2) {
                MockBulkLoadStream.commitStream(RequestConstructor.getRequest(methodEnum, requestStr));
            }
            return super.buildPBResponse(methodEnum, requestStr);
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
