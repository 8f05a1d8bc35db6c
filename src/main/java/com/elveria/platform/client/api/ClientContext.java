package com.elveria.platform.client.api;

import com.elveria.platform.client.IgsConnectMode;
import com.elveria.platform.common.Configure;
import com.elveria.platform.util.Pair;

import java.util.List;
import java.util.Properties;

/**
 * What the ingestion client knows about its service: account, addresses, connect mode and
 * settings. Values derived from the properties are recomputed by refreshAll.
 */
public interface ClientContext {

    long instanceId();

    String instanceName();

    String workspace();

    String userName();

    Long userId();

    String password();

    /**
     * The magic token when one was given, else the gateway login token.
     */
    String token();

    /**
     * HTTP base of the service, with scheme, for example https://host:port.
     */
    String url();

    String lakehouseInstance();

    boolean authentication();

    boolean isShowDebugLog();

    List<Pair<String, Integer>> crlAddrs();

    List<Pair<String, Integer>> workerAddrs();

    /**
     * DIRECT or one of the GATEWAY modes, never UNKNOWN or a router mode.
     */
    IgsConnectMode igsConnectMode();

    /**
     * UNKNOWN, ROUTER_DIRECT or ROUTER_GATEWAY.
     */
    IgsConnectMode igsRouterMode();

    Configure getConfigure();

    Properties getProperties();

    /**
     * Recomputes this context's derived values from the properties of the given one.
     */
    void refreshAll(ClientContext context);

    /**
     * A copy with its own properties, so changes to it do not reach this context.
     */
    ClientContext mirror();
}
