/*
 * Holds a protobuf response together with the method enum it answers, and turns the response's
 * status into a readable code-and-message line. Subclasses supply the V1 and V2 status extraction,
 * and reset can swap the held message.
 */
package com.elveria.platform.client.proxy.response;

import com.elveria.platform.client.proxy.RpcMessage;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.AbstractMessage;

public abstract class AbstractResponse<T extends AbstractMessage> implements RpcMessage<T> {

    private final Ingestion.MethodEnum method;
    private T t;

    public AbstractResponse(Ingestion.MethodEnum method, T t) {
        this.method = method;
        this.t = t;
    }

    abstract public Ingestion.ResponseStatus responseStatusV1();

    abstract public IngestionV2.ResponseStatus responseStatusV2();

    /**
     * Any Throwable from the V1 path selects the V2 path, for example when the held message
     * carries a V2 status. An error on the V2 path propagates to the caller.
     */
    public String responseMessage(){
        String message;
        // first IngestionV1 is used, then ingestionV2
        try {
            message = String.format("Code: %s Message: %s", responseStatusV1().getCode(), responseStatusV1().getMessage());
        } catch (Throwable t) {
            message = String.format("Code: %s Message: %s", responseStatusV2().getCode(), responseStatusV2().getErrorMessage());
        }
        return message;
    }

    @Override
    public Ingestion.MethodEnum method() {
        return method;
    }

    protected void reset(T t) {
        this.t = t;
    }

    @Override
    public T get() {
        return t;
    }
}
