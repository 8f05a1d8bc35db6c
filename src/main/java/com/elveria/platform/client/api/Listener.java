package com.elveria.platform.client.api;

/**
 * Callbacks a stream reports to while it sends requests to the workers.
 */
public interface Listener {

    /**
     * Called after a batch was handed to a worker stream.
     */
    void onApplyRpcSend();

    /**
     * Called when a failed batch is scheduled to be sent again.
     */
    void onRetryTrigger();
}
