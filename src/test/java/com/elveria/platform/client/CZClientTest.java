/*
 * Creates ingestion clients against an IngestionServer that is started once for the class, either
 * through the gateway or with a direct controller address, and checks the streams they open.
 * client(direct) is the one place clients are built. Each test closes its client, and every stream
 * it opens, in finally blocks. The tests cover table metadata and routing for three table types, a
 * server set to answer NEED_REDIRECT, and an error answer for an unknown table.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientBuilder;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.api.Options;
import com.elveria.platform.client.api.Stream;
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
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Opening streams through the ingestion client against the stand-in controller, through the
 * gateway and directly.
 */
class CZClientTest {
    /**
     * The loopback address serves as the host in the stream url, as the controller address and as
     * the expected route worker.
     */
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
     * Built as ElveRiaClient.getIgsClient builds it: authenticated, "igs:" and the client url, and in
     * direct mode the controller address.
     */
    private static Client client(boolean direct) {
        Properties properties = new Properties();
        properties.put("localTest", true);
        properties.put("client.rpc.retry.interval.ms", 0);
        ClientBuilder builder = Client.getBuilder().authenticate(true)
                .streamUrl("igs:elveria://instance." + LOOPBACK + ":" + server.gatewayPort()
                        + "/workspace?vcluster=default&username=user&password=secret&schema=mock-db&use_http=true");
        // Only direct mode sets crlAddr, and the connect-mode check below depends on that.
        if (direct) {
            builder.crlAddr(LOOPBACK, server.controllerPort());
        }
        return builder.properties(properties).build();
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void streamHasServerTableAndAnnouncedWorkers(boolean direct) throws IOException {
        Client client = client(direct);
        ClientContext context = client.getClientContext();
        // The connect mode is expected to be DIRECT exactly when crlAddr was set.
        assertEquals(direct ? IgsConnectMode.DIRECT : IgsConnectMode.GATEWAY, context.igsConnectMode());
        try {
            // tables and types are parallel arrays: each table must come back with the type at the
            // same index and with MockStreamMeta's schema for that type.
            String[] tables = {"mock-tbl-common", "mock-tbl-cluster", "mock-tbl-pk"};
            Ingestion.IGSTableType[] types = {Ingestion.IGSTableType.NORMAL, Ingestion.IGSTableType.CLUSTER, Ingestion.IGSTableType.ACID};
            for (int i = 0; i < tables.length; i++) {
                Stream stream = client.createStream("mock-db", tables[i], 1, Options.builder().build());
                try {
                    assertEquals(types[i], stream.getTable().getIgsTableType());
                    assertEquals(MockStreamMeta.getTableMeta(types[i]), stream.getTable().getStreamSchema());
                    assertEquals(tables[i], stream.getTable().getTableName());
                } finally {
                    stream.close();
                }
            }
            // In both modes, the route for mock-tbl-common is expected to be the single controller
            // address.
            assertEquals(Collections.singletonList(new Tuple2<>(LOOPBACK, server.controllerPort())),
                    ((CZClient) client).getRouteWorkers(context.instanceId(), context.workspace(), "mock-db",
                            "mock-tbl-common", context.igsConnectMode()));
        } finally {
            client.close();
        }
    }

    @Test
    void needRedirectAnswerIsRetried() throws IOException {
        Client client = client(false);
        // The handler belongs to the shared server, so it is reset to 0 in finally to keep the
        // setting from carrying over to other tests.
        server.handler().setNeedRedirectMap(IngestionV2.Code.NEED_REDIRECT, 2);
        try {
            Stream stream = client.createStream("mock-db", "mock-tbl-pk", 1, Options.builder().build());
            // createStream must still succeed with the ACID table, so the redirect answers must
            // not reach the caller.
            assertEquals(Ingestion.IGSTableType.ACID, stream.getTable().getIgsTableType());
            stream.close();
        } finally {
            server.handler().setNeedRedirectMap(IngestionV2.Code.NEED_REDIRECT, 0);
            client.close();
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void failedAnswerRaisesItsMessage(boolean direct) throws IOException {
        Client client = client(direct);
        try {
            // The server's failure text for the unknown table is expected to reach the caller as
            // the IOException message, in both modes.
            IOException e = assertThrows(IOException.class,
                    () -> client.createStream("mock-db", "no-such-table", 1, Options.builder().build()));
            assertTrue(e.getMessage().contains("table mock-db.no-such-table not found"), e.getMessage());
        } finally {
            client.close();
        }
    }
}
