/*
 * Routes each RPC to a per-address child proxy chosen from the table identity in the request.
 * rpcProxyCallAsync wraps the call in a GatewayRequest and derives an Identify key at the
 * configured router level. validRpcProxyInit then maps that key to a router-service address and on
 * to an opened RpcProxy through two Guava caches. When a create-stream reply reports
 * NEED_REDIRECT, the key is flagged, and the next call for it re-resolves the address and drops
 * the old proxy if the address changed. open must run first, since it builds the caches, sets and
 * parser; per-key locks serialise resolution and flagging.
 */
package com.elveria.platform.client.proxy.router;

import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.client.proxy.AbstractRpcProxy;
import com.elveria.platform.client.proxy.RequestConstructor;
import com.elveria.platform.client.proxy.ResponseConstructor;
import com.elveria.platform.client.proxy.RpcProxy;
import com.elveria.platform.client.proxy.request.CompositeRpcRequestParser;
import com.elveria.platform.client.proxy.request.Event;
import com.elveria.platform.client.proxy.request.RpcRequestParser;
import com.elveria.platform.client.proxy.request.Type;
import com.elveria.platform.common.Constant;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.protobuf.AbstractMessage;
import io.netty.util.internal.ConcurrentSet;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractRouterRpcProxy extends AbstractRpcProxy {

    //  if set contains identify means have need redirect to other channel
    private Set<Identify> needRedirectSet;

    /**
     * Maps each identity to a router-service address. Entries expire 300 seconds after being
     * written, and a miss on get loads the address through getRouterServiceAddress.
     */
    private LoadingCache<Identify, String> identifyToAddrsMap;

    /**
     * Maps each address to an opened child proxy, shared by every identity that resolves to that
     * address. Invalidation or expiry closes the proxy through the removal listener set in open.
     */
    private LoadingCache<String, RpcProxy> rpcProxyCache;

    /**
     * Holds one ReentrantLock per identity, created on first use, so calls for different
     * identities do not block each other.
     */
    private Map<Identify, Lock> identifyLock;

    /**
     * Turns a request event into its routing Identify key; it is built in open from the configured
     * router level.
     */
    private RpcRequestParser<AbstractMessage, Identify> parser;

    public AbstractRouterRpcProxy(ClientContext context) {
        super(context);
    }

    /**
     * Must run before rpcProxyCallAsync or close, because it creates every routing structure on
     * top of the parent's setup.
     */
    @Override
    public void open() {
        super.open();

        identifyLock = new ConcurrentHashMap<>();
        needRedirectSet = new ConcurrentSet<>();

        // 300 seconds
        identifyToAddrsMap = CacheBuilder.newBuilder()
                .initialCapacity(32)
                .expireAfterWrite(300, TimeUnit.SECONDS)
                .build(new CacheLoader<Identify, String>() {
                    @Override
                    public String load(Identify identify) throws Exception {
                        // This loader runs only when get finds no entry, for instance after the
                        // 300-second expiry; validRpcProxyInit usually fills the entry itself with
                        // put.
                        long instanceId = identify.instanceId;
                        String workspace = identify.workspace;
                        String schemaName = identify.schemaName;
                        String tableName = identify.tableName;
                        String address = getRouterServiceAddress(instanceId, workspace, schemaName, tableName);
                        return address;
                    }
                });

        // 3600 seconds
        rpcProxyCache = CacheBuilder.newBuilder()
                .initialCapacity(32)
                .expireAfterAccess(3600, TimeUnit.SECONDS)
                .removalListener(notification -> {
                    // Close failures are swallowed so that eviction never throws out of the cache
                    // operation that caused it. Entries leave on invalidate, on invalidateAll,
                    // 3600 seconds after last access, or on replacement.
                    try {
                        if (notification.getValue() != null) {
                            ((RpcProxy) notification.getValue()).close();
                        }
                    } catch (Throwable t) {
                        // ignore
                    }
                })
                .build(new CacheLoader<String, RpcProxy>() {
                    @Override
                    public RpcProxy load(String address) throws Exception {
                        // Each child proxy gets a mirrored context whose crlAddrs property holds
                        // only the single resolved address, so the built proxy is pointed at that
                        // address alone.
                        ClientContext contextProxy = AbstractRouterRpcProxy.this.getClientContext().mirror();
                        contextProxy.getProperties().put("crlAddrs", address.toString());
                        contextProxy.refreshAll(contextProxy);
                        RpcProxy rpcProxy = RpcProxy.Builder.build(contextProxy);
                        try {
                            rpcProxy.open();
                            return rpcProxy;
                        } catch (Exception e) {
                            if (rpcProxy != null) {
                                try {
                                    rpcProxy.close();
                                } catch (Exception ce) {
                                    LOG.warn("fallback rpc proxy init to close rpc proxy failed.", ce);
                                }
                            }
                            throw e;
                        }
                    }
                });

        // The configured level is matched case-insensitively against each RouterLevel name. An
        // unset or unmatched value falls back to INSTANCE_ID, the key that uses only the instance
        // id.
        String levelString = context.getConfigure().getString("igs.router.level", "instanceId");
        Optional<RouterLevel> optional = Arrays.stream(RouterLevel.values()).filter(routerLevel -> routerLevel.getName().equalsIgnoreCase(levelString)).findFirst();
        RouterLevel routerLevel = optional.orElse(RouterLevel.INSTANCE_ID);

        parser = new RpcRequestParser<AbstractMessage, Identify>() {
            final CompositeRpcRequestParser internalParser = new CompositeRpcRequestParser();

            @Override
            public Identify visit(Event<AbstractMessage> e) throws IOException {
                // The composite parser extracts the TableIdentifier, and fields below the chosen
                // level become empty strings. For example, at WORKSPACE level, tables t1 and t2 in
                // instance 7 and workspace w share the key (7, w, "", ""), and so share one
                // address and one proxy.
                IngestionV2.TableIdentifier t = internalParser.visit(new Event<>(e.type(), e.get()));
                Identify identify = null;
                switch (routerLevel) {
                    case INSTANCE_ID:
                        identify = new Identify(t.getInstanceId(), "", "", "");
                        break;
                    case WORKSPACE:
                        identify = new Identify(t.getInstanceId(), t.getWorkspace(), "", "");
                        break;
                    case SCHEMA_NAME:
                        identify = new Identify(t.getInstanceId(), t.getWorkspace(), t.getSchemaName(), "");
                        break;
                    case TABLE_NAME:
                        identify = new Identify(t.getInstanceId(), t.getWorkspace(), t.getSchemaName(), t.getTableName());
                        break;
                    default:
                        throw new UnsupportedOperationException("not support router level: " + routerLevel);
                }
                return identify;
            }
        };
    }

    // if need redirect, find new router and init rpc proxy data channel
    // else if not need redirect, return original rpc proxy
    private RpcProxy validRpcProxyInit(Identify identify) throws IOException {
        long instanceId = identify.instanceId;
        String workspace = identify.workspace;
        String schemaName = identify.schemaName;
        String tableName = identify.tableName;

        // The whole check-resolve-store sequence holds the identity's lock. A flag set by a
        // response callback, which takes the same lock, therefore lands either before or after
        // this sequence, never in the middle of it.
        return runWithLock(identify, () -> {
            boolean needRedirect = needRedirectSet.contains(identify);
            if (needRedirect) {
                try {
                    // A flagged identity asks the router service afresh, bypassing the cached
                    // address.
                    String address = getRouterServiceAddress(instanceId, workspace, schemaName, tableName);
                    if (identifyToAddrsMap.asMap().containsKey(identify)) {
                        // clean last cache
                        String oldAddress = identifyToAddrsMap.get(identify);
                        // The old proxy is invalidated only when the address really changed,
                        // compared ignoring case. Other identities mapped to the old address lose
                        // that proxy too and get a freshly loaded one on their next call.
                        if (!StringUtils.equalsIgnoreCase(address, oldAddress)) {
                            rpcProxyCache.invalidate(oldAddress);
                        }
                    }
                    LOG.info("router hit need redirect. try to redirect with instanceId [{}] workspace [{}] schema [{}.{}] newAddress {}",
                            instanceId, workspace, schemaName, tableName, address);
                    identifyToAddrsMap.put(identify, address);
                    return rpcProxyCache.get(address);
                } catch (Throwable t) {
                    // Any failure, including a wrapped cache-load error, is rethrown as
                    // IOException, so the caller sees one checked type.
                    throw new IOException(t);
                } finally {
                    // The flag is cleared even when resolution fails, so a failed redirect is not
                    // retried on the next call unless another NEED_REDIRECT arrives.
                    needRedirectSet.remove(identify);
                }
            } else {
                try {
                    // If the entry expires between containsKey and get, get reloads it through the
                    // cache loader and still returns an address.
                    if (!identifyToAddrsMap.asMap().containsKey(identify)) {
                        String address = getRouterServiceAddress(instanceId, workspace, schemaName, tableName);
                        identifyToAddrsMap.put(identify, address);
                    }
                    String address = identifyToAddrsMap.get(identify);
                    return rpcProxyCache.get(address);
                } catch (Throwable t) {
                    throw new IOException(t);
                }
            }
        });
    }

    /**
     * Routing key. Equality and hash cover all four fields, so two keys match only when the
     * instance and all three strings are equal, with unused levels held as empty strings.
     */
    private static class Identify {

        public long instanceId;

        public String workspace;

        public String schemaName;

        public String tableName;

        public Identify(long instanceId, String workspace, String schemaName, String tableName) {
            this.instanceId = instanceId;
            this.workspace = workspace;
            this.schemaName = schemaName;
            this.tableName = tableName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Identify)) return false;
            Identify that = (Identify) o;
            return instanceId == that.instanceId &&
                    Objects.equals(workspace, that.workspace) &&
                    Objects.equals(schemaName, that.schemaName) &&
                    Objects.equals(tableName, that.tableName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(instanceId, workspace, schemaName, tableName);
        }
    }

    protected interface InternalRunnable<T> {

        T run() throws IOException;
    }

    /**
     * Runs the action while holding this identity's lock. The lock is reentrant, so the action may
     * call runWithLock again for the same identity on the same thread.
     */
    protected <T> T runWithLock(Identify identify, InternalRunnable<T> run) throws IOException {
        Lock lock = identifyLock.computeIfAbsent(identify, aLong -> new ReentrantLock());
        lock.lock();
        try {
            return run.run();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Subclass hook for calls that are not routed by table; in this class it is reached only for
     * GET_ROUTER_CONTROLLER_ADDRESS.
     */
    protected abstract <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> routerRpcProxyCallAsync(
            Ingestion.MethodEnum method, T request) throws IOException;


    // GatewayRequest rpc call method
    @Override
    public <T extends AbstractMessage, R extends AbstractMessage> CompletableFuture<R> rpcProxyCallAsync(
            Ingestion.MethodEnum method, T request) throws IOException {
        // The controller-address request goes straight to the subclass, with no wrapping and no
        // identity lookup.
        if (Ingestion.MethodEnum.GET_ROUTER_CONTROLLER_ADDRESS == method) {
            return routerRpcProxyCallAsync(method, request);
        }

        Ingestion.GatewayRequest wrapGatewayRequest = null;
        // A request already wrapped as a GatewayRequest is forwarded as is. Any other method is
        // serialised into a new GatewayRequest carrying the method number, version 0 and the
        // client instanceId. The userId is added only when authentication is on and a userId
        // exists.
        if (method == Ingestion.MethodEnum.GATEWAY_RPC_CALL) {
            wrapGatewayRequest = (Ingestion.GatewayRequest) request;
        } else {
            Ingestion.GatewayRequest.Builder builder = Ingestion.GatewayRequest.newBuilder();
            builder.setMethodEnumValue(method.getNumber())
                    .setMessage(RequestConstructor.toReqString(request))
                    .setVersionInfo(Ingestion.VersionInfo.newBuilder().setName(Constant.getVersionName()).setVersion(0).build())
                    .setInstanceId(this.getClientContext().instanceId());
            if (this.context.authentication() && this.getClientContext().userId() != null) {
                builder.setUserId(this.getClientContext().userId());
            }
            wrapGatewayRequest = builder.build();
        }

        CompletableFuture<R> future = new CompletableFuture<>();

        // The identity is parsed from the wrapped GatewayRequest, so both call styles route the
        // same way.
        Identify identify = this.parser.visit(new Event<>(Type.PROTO, wrapGatewayRequest));
        RpcProxy rpcProxy = null;
        try {
            rpcProxy = validRpcProxyInit(identify);
        } catch (Throwable t) {
            future.completeExceptionally(t);
            return future; // if get data channel exception, exit.
        }

        // Each routed call travels to the child as GATEWAY_RPC_CALL; the inner method number is
        // recovered below to decode the payload.
        CompletableFuture<Ingestion.GatewayResponse> wrapCompletableFuture =
                rpcProxy.rpcProxyCallAsync(Ingestion.MethodEnum.GATEWAY_RPC_CALL, wrapGatewayRequest);

        Ingestion.MethodEnum gatewayInternalMethod = Ingestion.MethodEnum.forNumber(wrapGatewayRequest.getMethodEnumValue());
        // whenCompleteAsync without an executor runs the callback on CompletableFuture's default
        // async pool, off the thread that completed the child future.
        wrapCompletableFuture.whenCompleteAsync((gatewayResponse, throwable) -> {
            if (throwable != null) {
                future.completeExceptionally(throwable);
            } else {
                try {
                    // A non-SUCCESS gateway status fails the future with the status message. A
                    // response with no status counts as success.
                    if (gatewayResponse.hasStatus() && gatewayResponse.getStatus().getCode() != Ingestion.Code.SUCCESS) {
                        throw new IOException(gatewayResponse.getStatus().getMessage());
                    }

                    // For a plain method, the caller receives the decoded inner response. For
                    // GATEWAY_RPC_CALL, the caller receives the raw GatewayResponse, and the inner
                    // message is decoded only to inspect its status.
                    R finalResult = null;
                    if (method != Ingestion.MethodEnum.GATEWAY_RPC_CALL) {
                        R response = (R) ResponseConstructor.getResponse(method, gatewayResponse.getMessage());
                        finalResult = response;

                        // Only the two create-stream methods can request redirection. A
                        // NEED_REDIRECT status still completes the future normally with that
                        // response; the flag set here only changes where the next call for this
                        // identity goes.
                        if (method == Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2 ||
                                method == Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2) {
                            Boolean isNeedRedirectResponse = false;
                            IngestionV2.ResponseStatus responseStatus = null;
                            if (method == Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2) {
                                IngestionV2.CreateOrGetStreamResponse createOrGetStreamResponse
                                        = (IngestionV2.CreateOrGetStreamResponse) response;

                                responseStatus = createOrGetStreamResponse.hasStatus() ? createOrGetStreamResponse.getStatus() : null;
                            } else {
                                IngestionV2.CreateBulkLoadStreamResponse createBulkLoadStreamResponse
                                        = (IngestionV2.CreateBulkLoadStreamResponse) response;
                                responseStatus = createBulkLoadStreamResponse.hasStatus() ? createBulkLoadStreamResponse.getStatus() : null;
                            }
                            isNeedRedirectResponse = responseStatus != null &&
                                    responseStatus.getCode() == IngestionV2.Code.NEED_REDIRECT;

                            boolean predicate = isNeedRedirectResponse;
                            // The flag is set under the identity's lock so it cannot interleave
                            // with validRpcProxyInit. A repeated NEED_REDIRECT while the identity
                            // is already flagged changes nothing.
                            runWithLock(identify, () -> {
                                if (!needRedirectSet.contains(identify) && predicate) {
                                    needRedirectSet.add(identify);
                                }
                                return null;
                            });
                        }
                    } else {
                        finalResult = (R) gatewayResponse;

                        R response = (R) ResponseConstructor.getResponse(gatewayInternalMethod,
                                gatewayResponse.getMessage());
                        // Same redirect detection as above, keyed on the method carried inside the
                        // GatewayRequest.
                        if (gatewayInternalMethod == Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2 ||
                                gatewayInternalMethod == Ingestion.MethodEnum.CREATE_BULK_LOAD_STREAM_V2 ) {
                            Boolean isNeedRedirectResponse = false;
                            IngestionV2.ResponseStatus responseStatus = null;
                            if (gatewayInternalMethod == Ingestion.MethodEnum.CREATE_OR_GET_STREAM_V2) {
                                IngestionV2.CreateOrGetStreamResponse createOrGetStreamResponse
                                        = (IngestionV2.CreateOrGetStreamResponse) response;
                                responseStatus = createOrGetStreamResponse.hasStatus() ? createOrGetStreamResponse.getStatus() : null;
                            } else {
                                IngestionV2.CreateBulkLoadStreamResponse createBulkLoadStreamResponse
                                        = (IngestionV2.CreateBulkLoadStreamResponse) response;
                                responseStatus = createBulkLoadStreamResponse.hasStatus() ? createBulkLoadStreamResponse.getStatus() : null;
                            }
                            isNeedRedirectResponse = responseStatus != null &&
                                    responseStatus.getCode() == IngestionV2.Code.NEED_REDIRECT;

                            boolean predicate = isNeedRedirectResponse;
                            runWithLock(identify, () -> {
                                if (!needRedirectSet.contains(identify) && predicate) {
                                    needRedirectSet.add(identify);
                                }
                                return null;
                            });
                        }
                    }


                    future.complete(finalResult);
                } catch (Throwable t) {
                    future.completeExceptionally(t);
                }
            }
        });
        return future;
    }

    /**
     * Invalidating the proxy cache closes every child proxy through its removal listener.
     * Addresses and redirect flags are then dropped before the parent closes.
     */
    @Override
    public void close(long wait_time_ms) throws IOException {
        if (rpcProxyCache != null) {
            rpcProxyCache.invalidateAll();
        }
        if (identifyToAddrsMap != null) {
            identifyToAddrsMap.invalidateAll();
        }
        needRedirectSet.clear();
        super.close(wait_time_ms);
    }
}
