/*
 * Pairs an RPC method identifier with its protobuf message payload.
 */
package com.elveria.platform.client.proxy;

import cz.calvadex.ingestion.Ingestion;
import com.google.protobuf.AbstractMessage;

public interface RpcMessage<T extends AbstractMessage> {
    Ingestion.MethodEnum method();
    T get();
}
