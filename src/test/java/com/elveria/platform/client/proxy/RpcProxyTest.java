package com.elveria.platform.client.proxy;

import com.elveria.platform.arrow.ArrowIGSTableMeta;
import com.elveria.platform.arrow.ArrowTable;
import com.elveria.platform.client.CZIgsContext;
import com.elveria.platform.client.IgsConnectMode;
import com.elveria.platform.client.proxy.router.RouterDirectRpcProxy;
import com.elveria.platform.test.MockStreamMeta;
import com.elveria.stub.IngestionServer;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import scala.Tuple2;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The controller calls CZClient makes to open a stream (create or get the stream, then its route
 * workers), against the ingestion stand-in, through the gateway and directly.
 */
class RpcProxyTest {
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static IngestionServer server;

    @BeforeAll
    static void start() throws IOException {
        server = new IngestionServer(0, 0);
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /**
     * The context ElveRiaClient.getIgsClient builds: authenticated, "igs:" and the client url, and in
     * direct mode the controller address.
     */
    private static CZIgsContext context(boolean direct) {
        Properties properties = new Properties();
        properties.put("authentication", true);
        properties.put("localTest", true);
        properties.put("client.rpc.retry.interval.ms", 0);
        if (direct) {
            properties.put("crlAddrs", LOOPBACK + ":" + server.controllerPort());
        }
        return new CZIgsContext("igs:elveria://instance." + LOOPBACK + ":" + server.gatewayPort()
                + "/workspace?vcluster=default&username=user&password=secret&schema=mock-db&use_http=true", properties);
    }

    private static RpcProxy open(CZIgsContext context) throws IOException {
        RpcProxy proxy = RpcProxy.Builder.build(context, context.igsRouterMode());
        proxy.open();
        return proxy;
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void opensStreamWithServerSchemaTypeAndWorkers(boolean direct) throws IOException {
        CZIgsContext context = context(direct);
        assertEquals(direct ? IgsConnectMode.DIRECT : IgsConnectMode.GATEWAY, context.igsConnectMode());
        RpcProxy proxy = open(context);
        try {
            String[] tables = {"mock-tbl-common", "mock-tbl-cluster", "mock-tbl-pk"};
            Ingestion.IGSTableType[] types = {Ingestion.IGSTableType.NORMAL, Ingestion.IGSTableType.CLUSTER, Ingestion.IGSTableType.ACID};
            for (int i = 0; i < tables.length; i++) {
                ArrowIGSTableMeta meta = proxy.createOrGetStreamV2(context.instanceId(), context.workspace(), "mock-db", tables[i], 1);
                ArrowTable table = new ArrowTable(meta);
                assertEquals(types[i], table.getIgsTableType());
                assertEquals(MockStreamMeta.getTableMeta(types[i]), table.getStreamSchema());
                assertEquals(tables[i], table.getTableName());

                List<Tuple2<String, Integer>> workers = proxy.getRouteWorkers(context.instanceId(), context.workspace(),
                        "mock-db", tables[i], context.igsConnectMode());
                assertEquals(Collections.singletonList(new Tuple2<>(LOOPBACK, server.controllerPort())), workers);
            }
        } finally {
            proxy.close();
        }
    }

    @Test
    void needRedirectAnswerIsRetried() throws IOException {
        CZIgsContext context = context(false);
        RpcProxy proxy = open(context);
        try {
            server.handler().setNeedRedirectMap(IngestionV2.Code.NEED_REDIRECT, 2);
            ArrowIGSTableMeta meta = proxy.createOrGetStreamV2(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk", 1);
            assertEquals(Ingestion.IGSTableType.ACID, meta.getTableType());
        } finally {
            server.handler().setNeedRedirectMap(IngestionV2.Code.NEED_REDIRECT, 0);
            proxy.close();
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void failedAnswerRaisesItsMessage(boolean direct) throws IOException {
        CZIgsContext context = context(direct);
        RpcProxy proxy = open(context);
        try {
            IOException e = assertThrows(IOException.class,
                    () -> proxy.createOrGetStreamV2(context.instanceId(), context.workspace(), "mock-db", "no-such-table", 1));
            assertTrue(e.getMessage().contains("table mock-db.no-such-table not found"), e.getMessage());
        } finally {
            proxy.close();
        }
    }

    @Test
    void routerModeResolvesControllerThroughRouter() throws IOException {
        CZIgsContext context = context(true);
        context.getProperties().put("igsRouterMode", IgsConnectMode.ROUTER_DIRECT.name());
        context.refreshAll(context);
        RpcProxy proxy = open(context);
        try {
            assertInstanceOf(RouterDirectRpcProxy.class, proxy);
            assertEquals(LOOPBACK + ":" + server.controllerPort(),
                    proxy.getRouterServiceAddress(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk"));
            ArrowIGSTableMeta meta = proxy.createOrGetStreamV2(context.instanceId(), context.workspace(), "mock-db", "mock-tbl-pk", 1);
            assertEquals(Ingestion.IGSTableType.ACID, meta.getTableType());
        } finally {
            proxy.close();
        }
    }
}
