/*
 * Entry point that routes a request event by its Type to the matching parser and returns a table
 * identifier. Both child parsers get this object as root, so a gateway message can pass from one
 * parser to the other and back through this visit.
 */
package com.elveria.platform.client.proxy.request;

import cz.calvadex.ingestion.v2.IngestionV2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompositeRpcRequestParser implements RpcRequestParser<Object, IngestionV2.TableIdentifier> {

    private final Logger LOG = LoggerFactory.getLogger(this.getClass().getSimpleName());
    private final Map<Type, RpcRequestParser> internalParser = new HashMap<>();

    public CompositeRpcRequestParser() {
        internalParser.put(Type.STRING, new JsonRpcRequestParser(this));
        internalParser.put(Type.PROTO, new ProtoRpcRequestParser<>(this));
    }

    @Override
    public IngestionV2.TableIdentifier visit(Event<Object> t) throws IOException {
        IngestionV2.TableIdentifier identifier;
        try {
            // A type with no mapped parser makes get return null and the call fail. That failure
            // and any parser exception are caught, logged, and answered with an all-default
            // identifier rather than thrown.
            identifier = (IngestionV2.TableIdentifier) internalParser.get(t.type()).visit(t);
        } catch (Throwable e) {
            LOG.error(String.format("RpcRequestParser visit failed for %s", t), e);
            identifier = IngestionV2.TableIdentifier.newBuilder().build();
        }
        return identifier;
    }
}
