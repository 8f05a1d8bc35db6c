package com.elveria.platform.client;

import java.util.concurrent.CompletableFuture;

/**
 * Told about each request a flush task sends: onSuccess registers the request and its future
 * before the send, onFailure reports a send that threw.
 */
public interface RpcRequestCallback<T> {

    void setTargetHost(String targetHost);

    void onSuccess(T request, CompletableFuture<?> future);

    void onFailure(T request, CompletableFuture<?> future, Throwable t);
}
