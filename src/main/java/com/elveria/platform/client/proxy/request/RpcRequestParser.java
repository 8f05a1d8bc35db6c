/*
 * Visitor contract: maps a typed event to a result and may fail with IOException.
 */
package com.elveria.platform.client.proxy.request;

import java.io.IOException;

public interface RpcRequestParser<T, R> {
    R visit(Event<T> t) throws IOException;
}
