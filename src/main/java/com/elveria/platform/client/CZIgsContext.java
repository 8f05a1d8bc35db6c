/*
 * Turns the stream url, parsed once, and the properties, read again on every refreshAll, into the
 * account, endpoint and connect settings the ingestion client reads. The constructor runs parse
 * and then refreshAll on itself, so the fields taken from the url stay fixed for the life of the
 * object while those taken from the properties can be recomputed from any context passed to
 * refreshAll. Controller proxies register their token caches here, and token() answers from the
 * newest one unless the url carried a magic token. mirror() builds a separate context from a copy
 * of the properties and the same url.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.common.Configure;
import com.elveria.platform.common.Constant;
import com.elveria.platform.util.Pair;

import com.google.common.cache.LoadingCache;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Context of the ingestion client, parsed from the stream url
 * igs:&lt;scheme&gt;://[instance.]host[:port]/[api/]workspace[?k=v&amp;...] (the same shape and keys as the jdbc
 * url: username, password, magic_token, lh_service, use_http) and
 * from the properties the builders put: Boolean flags authentication, isInternal, isDirect,
 * showDebugLog and localTest, and the address lists crlAddrs and workerAddrs ("host:port,host:port").
 * Controller addresses select DIRECT; otherwise isInternal and isDirect select the gateway mode.
 * The router mode is kept apart, from the property igsRouterMode.
 */
public class CZIgsContext implements ClientContext {
    private static final Logger LOG = LoggerFactory.getLogger(CZIgsContext.class);
    private static final String MAINLAND_SCHEME = "elveria";
    private static final String OVERSEA_SCHEME = "singdata";
    /**
     * Key under which token() looks up the gateway token in a registered cache.
     */
    private static final String GATEWAY_TOKEN_KEY = "gateway-token";

    /**
     * Kept next to the properties so that mirror() can parse the same url again.
     */
    private final String streamUrl;
    private final Properties properties;
    private final Configure configure;

    /**
     * Set only by parse; url is the scheme plus the endpoint, without the workspace path.
     */
    private String url;
    private String instanceName;
    private String workspace;
    private String userName;
    private String password;
    private String magicToken;
    private String lakehouseInstance;

    /**
     * Set by refreshAll from the properties; userId stays null when there is no userId property.
     */
    private long instanceId;
    private Long userId;
    private boolean authentication;
    private boolean showDebugLog;
    private boolean localTest;
    private List<Pair<String, Integer>> crlAddrs;
    private List<Pair<String, Integer>> workerAddrs;
    private IgsConnectMode igsConnectMode;
    private IgsConnectMode igsRouterMode;

    /**
     * One cache per open controller proxy, the latest first; a proxy's cache leaves when it closes.
     */
    private final ConcurrentLinkedDeque<LoadingCache<String, String>> tokenCaches = new ConcurrentLinkedDeque<>();

    public CZIgsContext(String streamUrl, Properties properties) {
        this.streamUrl = streamUrl;
        this.properties = properties;
        this.configure = new Configure(properties);
        // parse throws IllegalArgumentException on a bad url before any property is read;
        // refreshAll(this) then reads properties and configure back through the getters, so both
        // must already be assigned above.
        parse(streamUrl);
        refreshAll(this);
    }

    /**
     * Reads the account, instance and workspace from the url. The scheme elveria or singdata means
     * https; keys of the query are case-insensitive.
     */
    private void parse(String streamUrl) {
        // Null and any url without the prefix are rejected, and the prefix is cut off before the
        // rest goes to URI.
        if (streamUrl == null || !streamUrl.startsWith(Constant.STREAM_URL_PREFIX)) {
            throw new IllegalArgumentException("stream url must start with " + Constant.STREAM_URL_PREFIX);
        }
        URI uri;
        try {
            uri = new URI(streamUrl.substring(Constant.STREAM_URL_PREFIX.length()));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("invalid stream url", e);
        }
        // Only pairs with a non-empty key before '=' are kept. Keys are lowercased, so USERNAME
        // and username match, while values stay raw and undecoded; a repeated key keeps its last
        // value.
        Map<String, String> parameters = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int idx = pair.indexOf("=");
                if (idx > 0) {
                    parameters.put(pair.substring(0, idx).toLowerCase(), pair.substring(idx + 1));
                }
            }
        }
        String scheme = uri.getScheme();
        if (MAINLAND_SCHEME.equals(scheme) || OVERSEA_SCHEME.equals(scheme)) {
            scheme = "https";
        } else if (!"http".equals(scheme) && !"https".equals(scheme)) {
            // Reached for any other scheme, and for a url with no scheme, which reports scheme
            // null.
            throw new IllegalArgumentException("invalid scheme " + scheme);
        }
        // As in the jdbc url, use_http=true forces plain http.
        if ("true".equals(parameters.get("use_http"))) {
            scheme = "http";
        }
        // As in the jdbc url, the authority is split at ":" into host and port.
        String[] hostAndPort = uri.getRawAuthority() == null ? new String[0] : uri.getRawAuthority().split(":");
        // One part gives a host alone and two parts give host and port; a null authority, or one
        // with two or more colons, leaves host null and ends in the host-is-null error below.
        String host = hostAndPort.length == 1 || hostAndPort.length == 2 ? hostAndPort[0] : null;
        // A non-numeric port throws NumberFormatException; -1 marks no port and keeps the port out
        // of the endpoint.
        int port = hostAndPort.length == 2 ? Integer.parseInt(hostAndPort[1]) : -1;
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("host is null");
        }
        // The first label of the host is the instance name.
        instanceName = "";
        // A host without a dot, or one that starts with a dot, is kept whole with an empty
        // instance name; for example i1.host becomes instance i1 and host host.
        if (host.indexOf(".") > 0) {
            instanceName = host.substring(0, host.indexOf("."));
            host = host.substring(host.indexOf(".") + 1);
        }
        String[] paths = uri.getPath().split("/");
        String endpoint = host + (port > 0 ? ":" + port : "");
        if (paths.length >= 3 && paths[1].equalsIgnoreCase("api")) {
            workspace = paths[2];
            endpoint = endpoint + "/api";
        } else if (paths.length == 2) {
            workspace = paths[1];
        } else {
            // A bare / or an empty path splits into fewer than two parts and ends here, as does
            // /a/b without api.
            throw new IllegalArgumentException("workspace is not given");
        }
        url = scheme + "://" + endpoint;
        // username wins over user, and absent values become empty strings, so token() tests
        // magicToken with isEmpty rather than against null.
        userName = parameters.getOrDefault("username", parameters.getOrDefault("user", ""));
        password = parameters.getOrDefault("password", "");
        magicToken = parameters.getOrDefault("magic_token", "");
        lakehouseInstance = parameters.getOrDefault("lh_service", "");
        LOG.info("igs context with url {} instance {} workspace {} user {}", url, instanceName, workspace, userName);
    }

    /**
     * "host:port,host" to pairs; a host without port gets a null port.
     */
    private static List<Pair<String, Integer>> parseAddrs(Object value) {
        List<Pair<String, Integer>> addrs = new ArrayList<>();
        if (value != null) {
            for (String addr : value.toString().split(",")) {
                addr = addr.trim();
                // Entries are trimmed and blank ones skipped; the split is at the last colon, so
                // "h:1" gives (h, 1), and a non-numeric port throws NumberFormatException.
                int idx = addr.lastIndexOf(":");
                if (idx > 0) {
                    addrs.add(new Pair<>(addr.substring(0, idx), Integer.parseInt(addr.substring(idx + 1))));
                } else if (!addr.isEmpty()) {
                    addrs.add(new Pair<>(addr, null));
                }
            }
        }
        return addrs;
    }

    /**
     * Pairs to the "host:port,host" form parseAddrs reads.
     */
    static String formatAddrs(List<Pair<String, Integer>> addrs) {
        StringBuilder sb = new StringBuilder();
        // Example: [(a, 1), (b, null)] becomes "a:1,b", which parseAddrs reads back to the same
        // pairs; an empty list gives an empty string.
        for (Pair<String, Integer> addr : addrs) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(addr.getFirst());
            if (addr.getSecond() != null) {
                sb.append(":").append(addr.getSecond());
            }
        }
        return sb.toString();
    }

    @Override
    public void refreshAll(ClientContext context) {
        // Reads from the given context, which is this one when the constructor calls it; the
        // fields taken from the url are left as they are.
        Configure conf = context.getConfigure();
        // -1 is the fallback passed to Configure when instanceId is absent.
        instanceId = conf.getLong("instanceId", -1L);
        // Read raw from the properties, so any value whose toString is a number works; a
        // non-numeric one throws NumberFormatException.
        Object userIdValue = context.getProperties().get("userId");
        userId = userIdValue == null ? null : Long.valueOf(userIdValue.toString());
        authentication = conf.getBoolean("authentication", false);
        showDebugLog = conf.getBoolean("showDebugLog", false);
        localTest = conf.getBoolean("localTest", false);
        // Both lists are rebuilt on each call, so earlier lists are replaced, not merged.
        crlAddrs = parseAddrs(context.getProperties().get("crlAddrs"));
        workerAddrs = parseAddrs(context.getProperties().get("workerAddrs"));

        boolean isInternal = conf.getBoolean("isInternal", false);
        boolean isDirect = conf.getBoolean("isDirect", false);
        // Controller addresses decide on their own: with any present the mode is DIRECT whatever
        // the flags say. Otherwise, for example, isDirect true and isInternal false give
        // GATEWAY_DIRECT, and both false give GATEWAY.
        if (!crlAddrs.isEmpty()) {
            igsConnectMode = IgsConnectMode.DIRECT;
        } else if (isDirect) {
            igsConnectMode = isInternal ? IgsConnectMode.GATEWAY_DIRECT_ALL : IgsConnectMode.GATEWAY_DIRECT;
        } else {
            igsConnectMode = isInternal ? IgsConnectMode.GATEWAY_INTERNAL : IgsConnectMode.GATEWAY;
        }
        // The name is uppercased, so router_direct is accepted. A name that is not an
        // IgsConnectMode constant makes valueOf throw IllegalArgumentException, and any constant
        // other than the three allowed fails just below.
        igsRouterMode = IgsConnectMode.valueOf(conf.getString("igsRouterMode", IgsConnectMode.UNKNOWN.name()).toUpperCase());
        if (igsRouterMode != IgsConnectMode.UNKNOWN && igsRouterMode != IgsConnectMode.ROUTER_DIRECT
                && igsRouterMode != IgsConnectMode.ROUTER_GATEWAY) {
            throw new IllegalArgumentException("not support igs router mode " + igsRouterMode);
        }
    }

    @Override
    public ClientContext mirror() {
        // A fresh Properties with the same entries; the new context parses streamUrl again and
        // starts with no registered token caches.
        Properties copy = new Properties();
        copy.putAll(properties);
        return new CZIgsContext(streamUrl, copy);
    }

    public void registerTokenCache(LoadingCache<String, String> tokenCache) {
        // Added at the front, so token() uses the cache registered most recently.
        tokenCaches.addFirst(tokenCache);
    }

    public void unregisterTokenCache(LoadingCache<String, String> tokenCache) {
        // Removes by equality; token() then falls back to the next newest cache, or throws when
        // none remain.
        tokenCaches.remove(tokenCache);
    }

    public boolean localTest() {
        return localTest;
    }

    public boolean isPooledAllocatorSupport() {
        // Read from configure on each call instead of being stored by refreshAll.
        return configure.getBoolean(Constant.POOLED_ALLOCATOR_SUPPORT, false);
    }

    @Override
    public String token() {
        // A magic token from the url takes precedence over every registered cache.
        if (!magicToken.isEmpty()) {
            return magicToken;
        }
        LoadingCache<String, String> tokenCache = tokenCaches.peekFirst();
        if (tokenCache == null) {
            throw new IllegalStateException("no token cache registered, open a rpc proxy first.");
        }
        // getUnchecked loads through the cache's loader on a miss and wraps a checked loader
        // failure in an unchecked exception.
        return tokenCache.getUnchecked(GATEWAY_TOKEN_KEY);
    }

    @Override
    public long instanceId() {
        return instanceId;
    }

    @Override
    public String instanceName() {
        return instanceName;
    }

    @Override
    public String workspace() {
        return workspace;
    }

    @Override
    public String userName() {
        return userName;
    }

    @Override
    public Long userId() {
        return userId;
    }

    @Override
    public String password() {
        return password;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String lakehouseInstance() {
        return lakehouseInstance;
    }

    @Override
    public boolean authentication() {
        return authentication;
    }

    @Override
    public boolean isShowDebugLog() {
        return showDebugLog;
    }

    @Override
    public List<Pair<String, Integer>> crlAddrs() {
        return crlAddrs;
    }

    @Override
    public List<Pair<String, Integer>> workerAddrs() {
        return workerAddrs;
    }

    @Override
    public IgsConnectMode igsConnectMode() {
        return igsConnectMode;
    }

    @Override
    public IgsConnectMode igsRouterMode() {
        return igsRouterMode;
    }

    @Override
    public Configure getConfigure() {
        return configure;
    }

    @Override
    public Properties getProperties() {
        return properties;
    }
}
