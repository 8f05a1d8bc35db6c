/*
 * Base for parsers that handle only events of their own Type and send every other event back to a
 * shared root parser.
 */
package com.elveria.platform.client.proxy.request;

import java.io.IOException;

public abstract class AbstractRpcRequestParser<T, R> implements RpcRequestParser<T, R> {

    private final RpcRequestParser root;

    public AbstractRpcRequestParser(RpcRequestParser root) {
        this.root = root;
    }


    public abstract Type getType();

    public abstract R internalVisit(Event<T> t) throws IOException;

    @Override
    public final R visit(Event t) throws IOException {
        // Events of any other type go to root, which dispatches them again.
        if (t.type() == getType())
            return (R) internalVisit(t);
        return (R) root.visit(t);
    }
}
