/*
 * Base for an outgoing RPC message. It pairs a fixed method enum with a protobuf message that
 * subclasses replace through reset after rebuilding it in account.
 */
package com.elveria.platform.client.proxy.request;

import com.elveria.platform.client.proxy.RpcMessage;

import cz.calvadex.ingestion.Ingestion;
import com.google.protobuf.AbstractMessage;

public abstract class AbstractRequest<T extends AbstractMessage> implements RpcMessage<T> {

    private T t;
    private final Ingestion.MethodEnum method;

    public AbstractRequest(Ingestion.MethodEnum method, T t) {
        this.method = method;
        this.t = t;
    }

    public abstract void account(String userName, Long userId);

    @Override
    public Ingestion.MethodEnum method() {
        return this.method;
    }

    /**
     * Protobuf messages are immutable, so a changed copy must be stored here for get to return it.
     */
    protected void reset(T t) {
        this.t = t;
    }

    @Override
    public T get() {
        return this.t;
    }
}
