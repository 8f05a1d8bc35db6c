/*
 * Both clients share one RequestConfig built from seconds and are ready when the constructor
 * returns, since it starts the async client. buildRequest turns a method name, URL, headers and
 * body into a request, and readResponse reads the body and checks the status for both the sync and
 * the async path, so both report errors the same way. close shuts down both clients; no call may
 * follow it.
 */
package com.elveria.platform.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * REST calls with a sync and an async client. The reply body is returned for status 2xx; any other
 * status fails the call with the status line and body.
 */
public class HttpClient {

    private static final Logger LOG = LoggerFactory.getLogger(HttpClient.class);

    /**
     * Blocking client used by callRestAPI.
     */
    private final CloseableHttpClient httpClient;
    /**
     * Non-blocking client used by callRestAPIAsync, whose callbacks run on its own threads.
     */
    private final CloseableHttpAsyncClient asyncHttpClient;
    private final boolean showDebugLog;

    /**
     * Timeouts are given in seconds and multiplied by 1000 into milliseconds: 5 gives 5000 ms.
     * Zero means no timeout to Apache HttpClient.
     */
    public HttpClient(int connectTimeoutSec, int readTimeoutSec, boolean showDebugLog) {
        this.showDebugLog = showDebugLog;
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(connectTimeoutSec * 1000)
                .setConnectionRequestTimeout(connectTimeoutSec * 1000)
                .setSocketTimeout(readTimeoutSec * 1000)
                .build();
        this.httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
        this.asyncHttpClient = HttpAsyncClients.custom().setDefaultRequestConfig(requestConfig).build();
        // The async client rejects requests until it is started, so it starts here, before any
        // call can reach it.
        this.asyncHttpClient.start();
    }

    public String callRestAPI(String baseUrl, String path, String method, Map<String, String> headers, String body)
            throws IOException {
        HttpRequestBase request = buildRequest(baseUrl, path, method, headers, body);
        // try-with-resources closes the response after readResponse has read the whole body, which
        // gives the connection back to the client.
        try (CloseableHttpResponse response = httpClient.execute(request)) {
            return readResponse(request, response);
        }
    }

    public Future<String> callRestAPIAsync(String baseUrl, String path, String method, Map<String, String> headers,
                                           String body) throws IOException {
        // Unknown methods fail here, thrown at once rather than through the future.
        HttpRequestBase request = buildRequest(baseUrl, path, method, headers, body);
        CompletableFuture<String> future = new CompletableFuture<>();
        asyncHttpClient.execute(request, new FutureCallback<HttpResponse>() {
            @Override
            public void completed(HttpResponse result) {
                try {
                    // A non-2xx status makes readResponse throw, and the catch turns that into a
                    // failed future.
                    future.complete(readResponse(request, result));
                } catch (Throwable t) {
                    future.completeExceptionally(t);
                }
            }

            @Override
            public void failed(Exception ex) {
                future.completeExceptionally(ex);
            }

            @Override
            public void cancelled() {
                // A cancelled request makes get on the future throw CancellationException.
                future.cancel(true);
            }
        });
        return future;
    }

    private HttpRequestBase buildRequest(String baseUrl, String path, String method, Map<String, String> headers,
                                         String body) throws IOException {
        String url = baseUrl + path;
        HttpRequestBase request;
        // Upper-casing accepts "get" or "Post"; any method other than these four fails before a
        // request is sent.
        switch (method.toUpperCase()) {
            case "GET":
                request = new HttpGet(url);
                break;
            case "DELETE":
                request = new HttpDelete(url);
                break;
            case "POST": {
                HttpPost post = new HttpPost(url);
                // A null body is sent as an empty JSON entity; GET and DELETE never send a body.
                post.setEntity(new StringEntity(body == null ? "" : body, ContentType.APPLICATION_JSON));
                request = post;
                break;
            }
            case "PUT": {
                HttpPut put = new HttpPut(url);
                put.setEntity(new StringEntity(body == null ? "" : body, ContentType.APPLICATION_JSON));
                request = put;
                break;
            }
            default:
                throw new IOException("not support http method " + method);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Headers with a null value are left off the request, not sent empty.
                if (header.getValue() != null) {
                    request.setHeader(header.getKey(), header.getValue());
                }
            }
        }
        if (showDebugLog) {
            // The request body is passed through StringUtil.replaceSensitiveInfo before it is
            // logged; headers are not logged.
            LOG.info("http {} {} body {}", method, url, StringUtil.replaceSensitiveInfo(body));
        }
        return request;
    }

    private String readResponse(HttpRequestBase request, HttpResponse response) throws IOException {
        int code = response.getStatusLine().getStatusCode();
        // The body is decoded as UTF-8 whatever charset the response declares; a response with no
        // entity gives an empty string.
        String content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        if (showDebugLog) {
            LOG.info("http {} {} response {} {}", request.getMethod(), request.getURI(), code, content);
        }
        // Only 200 through 299 succeed: 204 returns its body, while 199 and 300 throw with the
        // status line and body.
        if (code < 200 || code >= 300) {
            throw new IOException(String.format("http %s %s failed with %s: %s",
                    request.getMethod(), request.getURI(), response.getStatusLine(), content));
        }
        return content;
    }

    /**
     * finally closes the async client even when closing the blocking client throws.
     */
    public void close() throws IOException {
        try {
            httpClient.close();
        } finally {
            asyncHttpClient.close();
        }
    }
}
