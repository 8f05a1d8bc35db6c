/*
 * Base class for the client's RPC proxies. It handles gateway login tokens and region lookup over
 * HTTP. open creates the HTTP client and a token cache that logs in to load the "gateway-token"
 * key, and registers that cache with the context. buildRequestHeaders attaches the context's token
 * and instance name to requests. close releases the client and unregisters the cache, and open
 * must run before any HTTP call because both objects are created there.
 */
package com.elveria.platform.client.proxy;

import com.elveria.platform.client.CZIgsContext;
import com.elveria.platform.client.api.ClientContext;
import com.elveria.platform.util.HttpClient;
import com.elveria.platform.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRpcProxy implements RpcProxy {
    protected Logger LOG = LoggerFactory.getLogger(this.getClass().getSimpleName());

    private static final String tokenTargetUrl = "/elveria-portal/user/loginSingle";
    private static final String regionTargetUrl = "/elveria-hornhub/hornhub/service/getInsideUrl";

    protected final boolean localTest;
    protected final ClientContext context;
    protected final int httpTimeout = 120;
    protected HttpClient httpClient;
    private LoadingCache<String, String> tokenCache;

    public AbstractRpcProxy(ClientContext context) {
        this.context = context;
        // The context must be a CZIgsContext, otherwise this cast throws ClassCastException.
        localTest = ((CZIgsContext) context).localTest();
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void open() {
        this.httpClient = new HttpClient(httpTimeout, httpTimeout, context.isShowDebugLog());
        // The default is 2 hours (7,200,000 ms); an entry older than that is loaded again through
        // getToken on its next access.
        int expireTimeMs = context.getConfigure().getInt("token_expire_time_ms", 60 * 60 * 1000 * 2);
        tokenCache = CacheBuilder.newBuilder().expireAfterWrite(expireTimeMs, TimeUnit.MILLISECONDS).build(new CacheLoader<String, String>() {
            @Override
            public String load(String s) throws Exception {
                // Only the "gateway-token" key can be loaded; any other key fails with an
                // IOException.
                if (StringUtils.equals(s, "gateway-token")) {
                    return getToken();
                }
                throw new IOException(String.format("not support get token with %s", s));
            }
        });
        ((CZIgsContext) context).registerTokenCache(tokenCache);
    }

    public String getRegionHost() throws IOException {
        String url = this.context.url();
        String targetUrl = regionTargetUrl + "?instanceName=" + this.context.instanceName();
        String response = this.httpClient.callRestAPI(url, targetUrl, "GET", null, "");
        JSONObject jsonObject = JSON.parseObject(response);
        JSONObject dataMap = jsonObject.getJSONObject("data");
        // A missing data object or an empty STREAMING_API value is logged and raised as an
        // IOException carrying the response.
        if (dataMap == null || dataMap.getString("STREAMING_API") == null || dataMap.getString("STREAMING_API").isEmpty()) {
            String errorMsg = String.format("Apply region url fail, url: %s, targetUrl: %s, response: %s", url, targetUrl, response);
            LOG.error(errorMsg);
            throw new IOException(errorMsg);
        }
        LOG.info("get region url success. {}", dataMap.getString("STREAMING_API"));
        return dataMap.getString("STREAMING_API");
    }

    protected String getToken() throws IOException {
        Map<String, String> request = new LinkedHashMap<String, String>() {
            {
                put("username", context.userName());
                put("password", context.password());
                put("instanceName", context.instanceName());
            }
        };

        String token = null;
        Throwable throwable = null;
        // The retry loop makes at most 4 attempts and sleeps 5 s after each of the first three
        // failures. When the fourth attempt fails, times reaches 4, so there is no sleep, the loop
        // exits, and the last failure is rethrown wrapped in an IOException.
        int times = 0;
        do {
            try {
                String url = context.url();
                String targetUrl = tokenTargetUrl;
                String response = httpClient.callRestAPI(url, targetUrl, "POST", null, JSON.toJSONString(request));
                JSONObject jsonObject = JSON.parseObject(response);
                JSONObject dataMap = jsonObject.getJSONObject("data");
                if (dataMap == null || dataMap.getString("token") == null || dataMap.getString("token").isEmpty()) {
                    // The request holds the password, so it is passed through replaceSensitiveInfo
                    // before being logged.
                    String errorMsg = String.format("Apply lakehouse token fail, request: %s, response: %s", StringUtil.replaceSensitiveInfo(JSON.toJSONString(request)), response);
                    LOG.error(errorMsg);
                    throw new IOException(errorMsg);
                }
                token = dataMap.getString("token");
            } catch (Throwable t) {
                throwable = t;
                times++;
                if (times <= 3) {
                    LOG.warn("getToken failed with {} will sleep 5s and retry {} times.", t, times);
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        // An interrupt during the back-off ends the retries at once.
                        throw new IOException(e);
                    }
                }
            }
        } while (times <= 3 && token == null);
        if (token == null) {
            throw new IOException(throwable);
        }
        return token;
    }


    protected Map<String, String> buildRequestHeaders() throws IOException {
        // In local test mode the header carries this fixed value and the context's token is not
        // fetched.
        String token = "mock-token";
        if (!localTest) {
            token = context.token();
        }

        String finalToken = token;
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("X-ElveRia-Token", finalToken);
                put("instanceName", context.instanceName());
            }
        };
        return headers;
    }

    protected String refineTargetUrl(String target) {
        // Example: target "/api/" with instance "abc" gives "/api/abc", but a target equal to the
        // instance name is returned unchanged.
        String endPoint = target + context.lakehouseInstance();
        if (context.lakehouseInstance().equals(target)) {
            endPoint = target;
        }
        return endPoint;
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        if (httpClient != null) {
            httpClient.close();
        }
        // The context's token() no longer loads through this closed client.
        ((CZIgsContext) context).unregisterTokenCache(tokenCache);
    }
}
