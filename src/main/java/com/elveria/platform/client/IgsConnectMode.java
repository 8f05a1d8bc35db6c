/*
 * Lists the ways a client can connect to the ingestion service and maps them onto the v2
 * protocol's connect mode.
 */
package com.elveria.platform.client;

import cz.calvadex.ingestion.v2.IngestionV2;

public enum IgsConnectMode {
    UNKNOWN,
    DIRECT,
    GATEWAY,
    GATEWAY_INTERNAL,
    GATEWAY_DIRECT,
    GATEWAY_DIRECT_ALL,
    ROUTER_DIRECT,
    ROUTER_GATEWAY;

    /**
     * Five modes map by the same name; UNKNOWN, ROUTER_DIRECT and ROUTER_GATEWAY have no v2
     * counterpart and throw UnsupportedOperationException, and a null argument makes the switch
     * throw NullPointerException.
     */
    public static IngestionV2.ConnectMode toIngestionConnectModeV2(IgsConnectMode igsConnectMode) {
        switch (igsConnectMode) {
            case DIRECT:
                return IngestionV2.ConnectMode.DIRECT;
            case GATEWAY:
                return IngestionV2.ConnectMode.GATEWAY;
            case GATEWAY_INTERNAL:
                return IngestionV2.ConnectMode.GATEWAY_INTERNAL;
            case GATEWAY_DIRECT:
                return IngestionV2.ConnectMode.GATEWAY_DIRECT;
            case GATEWAY_DIRECT_ALL:
                return IngestionV2.ConnectMode.GATEWAY_DIRECT_ALL;
            default:
                throw new UnsupportedOperationException("to ingestion connect mode failed with " + igsConnectMode);
        }
    }
}
