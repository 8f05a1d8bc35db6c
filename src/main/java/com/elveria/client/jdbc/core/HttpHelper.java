/*
 * Builds one pooled Apache HttpClient per helper and sends every call through post. post attaches
 * the token and instance headers, sends the JSON body, and returns the reply text or throws on a
 * non-200 status. getToken posts the login body the same way and reads the token from the reply.
 * The other methods only choose the path under the context's base address.
 */
package com.elveria.client.jdbc.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The HTTP transport of one connection context: a pooled client that posts the JSON requests of
 * the lakehouse API to {scheme}://{endpoint}{path} with the token and instance headers, and hands
 * back the reply body.
 */
public class HttpHelper {
  private static final Logger logger = LoggerFactory.getLogger(HttpHelper.class);

  public static final String LOGIN_PATH = "/elveria-portal/user/loginSingle";
  public static final String SUBMIT_JOB_PATH = "/lh/submitJob";
  /**
   * Followed by the kind of job information: result, progress, profile, summary or plan.
   */
  public static final String JOB_INFO_PATH = "/lh/getJob/";
  public static final String CANCEL_JOB_PATH = "/lh/cancelJob";
  public static final String OPEN_TABLE_PATH = "/lh/openTable";
  public static final String STREAMING_PIPE_PATH = "/lh/streamingPipe";

  public static final String TOKEN_HEADER = "X-ElveRia-Token";
  public static final String INSTANCE_HEADER = "instanceName";

  private static final ObjectMapper mapper = new ObjectMapper();

  private final CloseableHttpClient httpClient;

  public HttpHelper(int httpPoolSize) {
    PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
    // The total and per-route limits are the same, so requests to one host may use the whole pool.
    connectionManager.setMaxTotal(httpPoolSize);
    connectionManager.setDefaultMaxPerRoute(httpPoolSize);
    httpClient = HttpClients.custom().setConnectionManager(connectionManager).build();
  }

  /**
   * Logs in with the user name and password of the context. The reply carries the token as
   * data.token.
   */
  public String getToken(CZConnectContext connectContext) throws Exception {
    String body = mapper.writeValueAsString(connectContext.getRequestBodyForGetToken());
    String resp = post(connectContext.getUrlForGetToken(), body, connectContext);
    // path() yields a missing node rather than null, so a reply without data.token fails the check
    // below instead of throwing NullPointerException.
    JsonNode token = mapper.readTree(resp).path("data").path("token");
    if (!token.isTextual() || token.asText().isEmpty()) {
      throw new Exception("Get token failed: " + resp);
    }
    return token.asText();
  }

  public String submitStatement(String request, CZConnectContext connectContext, String jobId) throws Exception {
    return post(connectContext + SUBMIT_JOB_PATH, request, connectContext);
  }

  public String getJobInfoStatement(String request, CZConnectContext connectContext, String jobId, String kind) throws Exception {
    // kind completes the path, so "result" posts to {scheme}://{endpoint}/lh/getJob/result.
    return post(connectContext + JOB_INFO_PATH + kind, request, connectContext);
  }

  public String cancelStatement(String request, CZConnectContext connectContext, String jobId) throws Exception {
    return post(connectContext + CANCEL_JOB_PATH, request, connectContext);
  }

  public String openTableStatement(String request, CZConnectContext connectContext, String schema, String table) throws Exception {
    return post(connectContext + OPEN_TABLE_PATH, request, connectContext);
  }

  public String streamingPipeStatement(String request, CZConnectContext connectContext) throws Exception {
    return post(connectContext + STREAMING_PIPE_PATH, request, connectContext);
  }

  /**
   * The context prints as {scheme}://{endpoint}. Any status but 200 throws with the reply body.
   */
  private String post(String url, String body, CZConnectContext connectContext) throws Exception {
    HttpPost post = new HttpPost(url);
    post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
    // No token header is sent while the token is null or empty, such as before a token has been
    // obtained.
    if (connectContext.getToken() != null && !connectContext.getToken().isEmpty()) {
      post.setHeader(TOKEN_HEADER, connectContext.getToken());
    }
    // The instance header is sent on every request, the login included.
    post.setHeader(INSTANCE_HEADER, connectContext.getLakeHouseName());
    // try-with-resources closes the response once the body is read, which releases its pooled
    // connection.
    try (CloseableHttpResponse response = httpClient.execute(post)) {
      // The body is read before the status check, so an error carries the server's text. A reply
      // with no entity reads as an empty string.
      String resp = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
      // Only exactly 200 succeeds; other 2xx codes throw too.
      if (response.getStatusLine().getStatusCode() != 200) {
        logger.error("request {} failed: {}", url, response.getStatusLine());
        throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + " from " + url + ": " + resp);
      }
      return resp;
    }
  }
}
