/*
 * Holds timing values for one job submission, gathered from the client, gateway and server sides.
 * Callers fill most fields through setters. fillServerJobProfiling copies three of the server
 * values out of a JobProfiling message. The class only stores longs: it does no ordering check,
 * validation or arithmetic, and every field reads 0 until it is set.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.JobProfiling;

public class CZJobMetric {

    /**
     * Job Submit Metric
     */
    private long clientRequestMs;
    /**
     * The client fields, like the others, are written only through their setters.
     */
    private long clientResponseMs;
    private long clientParseResponse;

    /**
     * The gateway start and end values are set only by callers; nothing here pairs or compares
     * them.
     */
    private long gatewayStartMs;
    private long gatewayEndMs;

    /**
     * The submit, start and end values come only from setters, while plan, DAG and resource can
     * also be filled from profiling data.
     */
    private long serverSubmitMs;
    private long serverStartMs;
    private long serverPlanMs;
    private long serverDagMs;
    private long serverResourceMs;
    private long serverEndMs;

    /**
     * The SDK-call and coordinator-call pairs are likewise plain caller-set values.
     */
    private long gatewayCallSDKStartMs;
    private long gatewayCallSDKEndMs;

    private long gatewayCallCoordinatorStartMs;
    private long gatewayCallCoordinatorEndMs;

    /**
     * A null argument returns at once and leaves every field unchanged.
     */
    public void fillServerJobProfiling(JobProfiling jobProfiling) {
        if (jobProfiling == null) {
            return ;
        }
        for (JobProfiling.JobProfilingItem item : jobProfiling.getProfilingList()) {
            // Item codes 110, 112 and 120 set serverPlanMs, serverDagMs and serverResourceMs from
            // the item's T value; any other code is ignored, and a repeated code overwrites the
            // earlier value.
            switch (item.getE()) {
                case 110:
                    serverPlanMs = item.getT();
                    break;
                case 112:
                    serverDagMs = item.getT();
                    break;
                case 120:
                    serverResourceMs = item.getT();
                    break;
            }
        }
    }

    public long getClientRequestMs() {
        return clientRequestMs;
    }

    public void setClientRequestMs(long clientRequestMs) {
        this.clientRequestMs = clientRequestMs;
    }

    public long getClientResponseMs() {
        return clientResponseMs;
    }

    public void setClientResponseMs(long clientResponseMs) {
        this.clientResponseMs = clientResponseMs;
    }

    public long getClientParseResponse() {
        return clientParseResponse;
    }

    public void setClientParseResponse(long clientParseResponse) {
        this.clientParseResponse = clientParseResponse;
    }

    public long getGatewayStartMs() {
        return gatewayStartMs;
    }

    public void setGatewayStartMs(long gatewayStartMs) {
        this.gatewayStartMs = gatewayStartMs;
    }

    public long getGatewayEndMs() {
        return gatewayEndMs;
    }

    public void setGatewayEndMs(long gatewayEndMs) {
        this.gatewayEndMs = gatewayEndMs;
    }

    public long getServerSubmitMs() {
        return serverSubmitMs;
    }

    public void setServerSubmitMs(long serverSubmitMs) {
        this.serverSubmitMs = serverSubmitMs;
    }

    public long getServerStartMs() {
        return serverStartMs;
    }

    public void setServerStartMs(long serverStartMs) {
        this.serverStartMs = serverStartMs;
    }

    public long getServerPlanMs() {
        return serverPlanMs;
    }

    public void setServerPlanMs(long serverPlanMs) {
        this.serverPlanMs = serverPlanMs;
    }

    public long getServerDagMs() {
        return serverDagMs;
    }

    public void setServerDagMs(long serverDagMs) {
        this.serverDagMs = serverDagMs;
    }

    public long getServerResourceMs() {
        return serverResourceMs;
    }

    public void setServerResourceMs(long serverResourceMs) {
        this.serverResourceMs = serverResourceMs;
    }

    public long getServerEndMs() {
        return serverEndMs;
    }

    public void setServerEndMs(long serverEndMs) {
        this.serverEndMs = serverEndMs;
    }

    public long getGatewayCallSDKStartMs() {
        return gatewayCallSDKStartMs;
    }

    public void setGatewayCallSDKStartMs(long gatewayCallSDKStartMs) {
        this.gatewayCallSDKStartMs = gatewayCallSDKStartMs;
    }

    public long getGatewayCallSDKEndMs() {
        return gatewayCallSDKEndMs;
    }

    public void setGatewayCallSDKEndMs(long gatewayCallSDKEndMs) {
        this.gatewayCallSDKEndMs = gatewayCallSDKEndMs;
    }

    public long getGatewayCallCoordinatorStartMs() {
        return gatewayCallCoordinatorStartMs;
    }

    public void setGatewayCallCoordinatorStartMs(long gatewayCallCoordinatorStartMs) {
        this.gatewayCallCoordinatorStartMs = gatewayCallCoordinatorStartMs;
    }

    public long getGatewayCallCoordinatorEndMs() {
        return gatewayCallCoordinatorEndMs;
    }

    public void setGatewayCallCoordinatorEndMs(long gatewayCallCoordinatorEndMs) {
        this.gatewayCallCoordinatorEndMs = gatewayCallCoordinatorEndMs;
    }
}
