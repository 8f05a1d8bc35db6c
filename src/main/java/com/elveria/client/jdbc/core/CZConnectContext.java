/*
 * Holds the parsed connection settings and the changeable per-session state for one JDBC
 * connection. The static parse method splits a JDBC URL into scheme, instance name, host, port,
 * workspace and query parameters. It then lets a Properties object override the credentials and a
 * few flags, checks that gateway mode has credentials, and passes everything to the full
 * constructor. After construction, callers read endpoints and credentials through getters. They
 * change session values such as schema, virtual cluster, timeouts, CSV options and SQL settings
 * through setters. The settings map is always rebuilt the same way, from built-in defaults
 * followed by the cz.-prefixed URL parameters.
 */
package com.elveria.client.jdbc.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZConnectContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String url;
    private final String scheme;
    /**
     * Not final because setWorkspace and clearContextForDirectMode replace it during the session.
     */
    private String workspace;
    private final String endpoint;
    /**
     * Not passed in; the constructor derives it from the endpoint by keeping the text before the
     * first colon.
     */
    private final String host;
    /**
     * Stays -1 when the URL carried no port, because parse keeps its initial value in that case.
     */
    private final int port;
    private final String namespace;
    private final String lakehouseInstance;
    /**
     * First dot-separated label of the URL host, or empty when the host has no usable dot;
     * getInstanceId also tries to read it as a number.
     */
    private final String instance_name;
    private final String userName;
    private final String password;

    /**
     * Starts as the magic_token URL parameter (empty when absent) and is replaced later through
     * setToken.
     */
    private String token;

    private String schema;
    private String virtualCluster;
    /**
     * Starts empty, so getPriority and toJson return an empty string rather than null until
     * setPriorityInString runs.
     */
    private String priorityInString = "";
    private Integer hybridPollingTimeout;
    private Integer queryMaxRetries = 10;
    private int queryTimeout;
    /**
     * Zero until setMaxRowSize runs, which also writes the same value into settings.
     */
    private int maxRowSize = 0;
    private int jdbcMode;
    private boolean showDebugLog;

    private char csvFieldDelimiter;
    private char csvEscapeChar;
    private boolean csvWithHeader;
    private boolean csvSkipHeader;
    private String csvNullString;
    private Long csvIgnoreMalformedRecord;

    private String igsMasterAddress;
    private int igsMasterPort;

    private boolean useNewRestful = false;
    private long timeZone = 0;

    private boolean useOssInternalEndpointFlag = false;

    /**
     * Live SQL settings for the session, seeded with defaultSettings and then configsInUrl, so a
     * cz. URL key with the same name as a default wins. getConfigs hands out this map itself, so
     * callers' changes land here directly.
     */
    private final Map<String, String> settings;
    /**
     * Built-in values that the constructor and resetConfigs apply before the URL configs.
     */
    private final Map<String, String> defaultSettings;

    private LakehouseClient lakehouseClient;

    private final RunningMode mode;
    public enum RunningMode {GATEWAY, COORDINATOR, DRYRUN, ACROSS_VPC, COORDINATOR_SERVICE}

    /**
     * -1 means not set; getInstanceId and getUserId then fall back to parsing the instance name or
     * the user name.
     */
    private long instanceId = -1;
    private long userId = -1;

    /**
     * Newest statement first, capped at ten entries by addConfigStatementHistory.
     */
    private final List<String> configStatements;
    /**
     * The cz.-prefixed URL parameters with their original key case, kept so resetConfigs can apply
     * them again.
     */
    private final Map<String, String> configsInUrl;
    private final long tokenExpireTimeMs;
    private HttpHelper httpHelper;

    /**
     * Static, so one value is shared by every context in the JVM; any later parse that sees the
     * matching URL parameter overwrites it for all of them.
     */
    private static boolean tableauMode = false;
    private static boolean dbapiMode = false;

    private String queryTag;

    private String volumePath;
    private String localFilePath;

    private int volumeParallel = 1;
    private boolean volumeAutoCompress = false;
    private String volumeSourceCompressionType = "NONE";

    private long volumeTTL;
    private boolean volumeDownloadFlag;

    private String volumePattern;

    private int jdbcQueryTimeoutMs = 0;
    private boolean useObjectStoreHttps = true;

    private String transpile;


    private static final Logger logger = LoggerFactory.getLogger(CZConnectContext.class);
    private final static String MAINLAND_SCHEME = "elveria";
    private final static String OVERSEA_SCHEME = "singdata";

    /**
     * Delegates to the full constructor with a volume TTL of 3600, volume download on, object
     * store HTTPS on and an empty transpile value.
     */
    CZConnectContext(String url, String scheme, String endpoint, int port, String instance_name,
                     String workspace, String userName, String password, String schema, String virtualCluster,
                     Integer hybridPollingTimeout, String namespace, String lakehouseInstance,
                     RunningMode rm, int queryTimeout, Map<String, String> configsInUrl, String igsMasterAddress, int igsMasterPort,
                     String token, boolean useNewRestful, long tokenExpireTimeMs, boolean useOssInternalEndpointFlag, int httpPoolSize, String queryTag) {
        this(url, scheme, endpoint, port, instance_name, workspace, userName, password, schema, virtualCluster,
                hybridPollingTimeout, namespace, lakehouseInstance, rm, queryTimeout, configsInUrl, igsMasterAddress, igsMasterPort, token,
                useNewRestful, tokenExpireTimeMs, useOssInternalEndpointFlag, httpPoolSize, queryTag, 3600, true, true, "");
    }

    CZConnectContext(String url, String scheme, String endpoint, int port, String instance_name,
                     String workspace, String userName, String password, String schema, String virtualCluster,
                     Integer hybridPollingTimeout, String namespace, String lakehouseInstance,
                     RunningMode rm, int queryTimeout, Map<String, String> configsInUrl, String igsMasterAddress, int igsMasterPort,
                     String token,boolean useNewRestful, long tokenExpireTimeMs, boolean useOssInternalEndpointFlag, int httpPoolSize,
                     String queryTag, long volumeTTL, boolean volumeWithDownload, boolean useObjectStoreHttps, String transpile) {
        this.url = url;
        this.scheme = scheme;
        this.workspace = workspace;
        this.endpoint = endpoint;
        // Example: endpoint b.c:9000/api gives host b.c; a null endpoint leaves host null.
        host = (endpoint != null) ? endpoint.split(":")[0] : null;
        this.port = port;
        this.instance_name = instance_name;
        this.userName = userName;
        this.password = password;

        this.schema = schema;
        this.virtualCluster = virtualCluster;
        this.hybridPollingTimeout = hybridPollingTimeout;
        this.namespace = namespace;
        this.lakehouseInstance = lakehouseInstance;

        settings = new HashMap<>();
        showDebugLog = false;

        mode = rm;
        csvFieldDelimiter = ',';
        csvWithHeader = false;
        csvSkipHeader = false;
        // The two characters backslash and N, not a newline, because the Java literal escapes the
        // backslash.
        csvNullString = "\\N";
        csvIgnoreMalformedRecord = 0L;

        this.queryTimeout = queryTimeout;
        configStatements = new ArrayList<>();
        this.configsInUrl = configsInUrl;

        defaultSettings = new HashMap<>();
        defaultSettings.put("cz.sql.adhoc.result.type", "embedded");
        defaultSettings.put("cz.sql.adhoc.default.format", "ARROW");
        // Order matters: defaults go in first so that the URL configs added next replace any
        // default with the same key.
        settings.putAll(defaultSettings);

        settings.putAll(configsInUrl);
        this.igsMasterAddress = igsMasterAddress;
        this.igsMasterPort = igsMasterPort;
        this.token = token;
        this.useNewRestful = useNewRestful;
        // Zero or negative input falls back to 1000 * 60 * 60 = 3,600,000 ms; parse passes 0 when
        // token_expire_time_ms is absent.
        this.tokenExpireTimeMs = tokenExpireTimeMs > 0 ? tokenExpireTimeMs : 1000 * 60 * 60; //默认一个小时
        this.useOssInternalEndpointFlag = useOssInternalEndpointFlag;
        // Each context builds its own HttpHelper, sized by the httppoolsize parameter, which parse
        // defaults to 2.
        this.httpHelper = new HttpHelper(httpPoolSize);
        this.queryTag = queryTag;
        this.volumeTTL = volumeTTL;
        this.volumeDownloadFlag = volumeWithDownload;

        this.useObjectStoreHttps = useObjectStoreHttps;
        this.transpile = transpile;
    }

    public void setLakehouseClient(LakehouseClient lc) {
        this.lakehouseClient = lc;
    }

    public LakehouseClient lakehouseClient() {
        return this.lakehouseClient;
    }

    /**
     * Only a prefix test on the two accepted subnames; the URL's structure is checked by parse
     * alone.
     */
    public static boolean checkLakehouseURL(String url) {
        String MAINLAND_PREFIX = "jdbc:elveria:";
        String OVERSEA_PREFIX = "jdbc:singdata:";

        return url != null && (url.startsWith(MAINLAND_PREFIX) || url.startsWith(OVERSEA_PREFIX));
    }

    /**
     * Builds a context from a URL and optional Properties. Every failure, including invalid
     * numbers, a missing host or workspace and absent credentials, comes out as an SQLException.
     */
    public static CZConnectContext parse(String url, Properties info) throws SQLException {
        //默认启用新地址
        boolean useNewRestful = true;

        int port = -1;
        Map<String, Object> parameters = new HashMap<>();
        Map<String, String> configInUrl = new HashMap<>(); //cz开头的自定义配置
        try {
            // Group 1 captures the word between jdbc: and ://; group 2 captures everything after
            // ://.
            String regex = "jdbc:(\\w+)://(.+)"; //用于获取使用的是clickzetta还是singdata
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);

            if (!matcher.matches()) {
                throw new SQLException("url pattern not match, invalid url");
            } else if (!Objects.equals(matcher.group(1), MAINLAND_SCHEME) && !Objects.equals(matcher.group(1), OVERSEA_SCHEME)) {
                throw new SQLException("invalid url domain: " + matcher.group(1));
            }

            String afterPrefix;
            // When the remainder already starts with http, it is parsed as is. Otherwise the
            // subname is reused as the URI scheme so that URI can still separate authority, path
            // and query.
            if (matcher.group(2).startsWith("http") || matcher.group(2).startsWith("https")) {
                afterPrefix = matcher.group(2);
            } else {
                afterPrefix = matcher.group(1) + "://" + matcher.group(2);
            }

            // A malformed remainder throws URISyntaxException here, which the catch below turns
            // into an SQLException.
            URI uri = new URI(afterPrefix);
            String query = uri.getQuery();
            if (query != null){
                // The value is split only at the first equals sign, so a=b=c gives key a and value
                // b=c. A pair with no equals sign makes substring fail, and that failure is
                // wrapped as well. Lower-casing the stored keys makes every later lookup
                // case-insensitive, and a repeated key keeps its last value.
                String[] pairs = query.split("&");
                for (String pair: pairs) {
                    int idx = pair.indexOf("=");
                    String key = pair.substring(0, idx);
                    String value = pair.substring(idx+1);
                    // 获取以cz.开头的用于执行set的参数
                    if (key.startsWith("cz.")) {
                        configInUrl.put(key, value);
                    }
                    parameters.put(key.toLowerCase(), value);
                }
            }

            String scheme = uri.getScheme();
            String authority = uri.getRawAuthority();

            // Example: a.b.c:9000 gives host a.b.c and port 9000. With no colon the port stays -1.
            // With more than one colon the host stays null and the check below throws.
            String[] hostAndPort = authority.split(":");
            String host = null;
            if (hostAndPort.length == 2) {
                host = hostAndPort[0];
                port = Integer.parseInt(hostAndPort[1]);
            } else if(hostAndPort.length == 1) {
                host = hostAndPort[0];
            }
            String instance_name = "";
            if (host == null || host.isEmpty()) {
                logger.warn("host is null.");
                throw new SQLException("host is null");
            } else {
                // Example: host a.b.c yields instance a and host b.c. A host with no dot, or one
                // that starts with a dot, keeps the whole host and an empty instance name.
                if (host.indexOf(".") > 0) {
                    instance_name = host.substring(0, host.indexOf("."));
                    host = host.substring(host.indexOf(".") + 1);
                }
            }

            logger.info("using instance_name {}. ", instance_name);

            // Both accepted subnames become https, http and https pass unchanged, and any other
            // scheme is rejected.
            if (scheme.equals(MAINLAND_SCHEME) || scheme.equals(OVERSEA_SCHEME) || scheme.equals("http") || scheme.equals("https")){
                if (scheme.equals(MAINLAND_SCHEME) || scheme.equals(OVERSEA_SCHEME)) {
                    scheme = "https";
                }
            } else {
                throw new SQLException("invalid schema");
            }

            // Example: /api/ws splits into "", api, ws, so workspace is ws and the endpoint ends
            // in /api. /ws gives two parts and the plain form. An empty path, a bare slash, or
            // /a/b without api matches neither form and throws.
            String path = uri.getPath();
            String[] paths = path.split("/");
            String workspace;
            String endpoint;

            // 路径格式：/api/workspace_name
            if (paths.length >= 3 && paths[1].equalsIgnoreCase("api")) {
                workspace = paths[2];
                // 使用 host:port/api 作为 endpoint
                if (port > 0) {
                    endpoint = host + ":" + port + "/api";
                } else {
                    endpoint = host + "/api";
                }
                logger.info("Using endpoint with api path: {}", endpoint);
            } else if (paths.length == 2) {
                // 传统格式：/workspace_name
                workspace = paths[1];
                endpoint = host + (port > 0 ? ":" + port : "");
            } else {
                logger.warn("Jdbc URL is invalid, path should be /api/{Workspace} or /{Workspace}");
                throw new SQLException("workspace is not given");
            }
            // username takes precedence over user when both are present.
            String username = "";
            if (parameters.get("username") != null) {
                username = parameters.get("username").toString();
                logger.info("username: " + username);
            } else if (parameters.get("user") != null) {
                username = parameters.get("user").toString();
                logger.info("user: " + username);
            }

            String password = "";
            if (parameters.get("password") != null) {
                password = parameters.get("password").toString();
                logger.info("password: ********");
            }

            String magicToken = "";
            if (parameters.get("magic_token") != null) {
                magicToken = parameters.get("magic_token").toString();
                logger.info("magic_token: ********");
            }

            String schema = "";
            if (parameters.get("schema") != null) {
                schema = parameters.get("schema").toString();
                logger.info("schema: " + schema);
            }

            String virtualCluster = "";
            if (parameters.get("vcluster") != null) {
                virtualCluster = parameters.get("vcluster").toString();
                logger.info("vcluster: " + virtualCluster);
            } else if (parameters.get("virtualcluster") != null) {
                virtualCluster = parameters.get("virtualcluster").toString();
                logger.info("virtualcluster: " + virtualCluster);
            }

            // Defaults are 30 for hybridpollingtimeout and 2 for httppoolsize; a non-numeric value
            // throws NumberFormatException, which is wrapped below.
            int hybridPollingTimeout = 30;
            if (parameters.get("hybridpollingtimeout") != null) {
                hybridPollingTimeout = Integer.parseInt(parameters.get("hybridpollingtimeout").toString());
                logger.info("hybridpollingtimeout: " + hybridPollingTimeout);
            }

            int httpPoolSize = 2;
            if (parameters.get("httppoolsize") != null) {
                httpPoolSize = Integer.parseInt(parameters.get("httppoolsize").toString());
                logger.info("httpPoolSize: {}", httpPoolSize);
            }

            boolean useOssInternalEndpoint = false;
            if (parameters.get("use_oss_internal_endpoint") != null) {
                useOssInternalEndpoint = Boolean.parseBoolean(parameters.get("use_oss_internal_endpoint").toString());
                logger.info("useOssInternalEndpoint: {}", useOssInternalEndpoint);
            }

            String lakehouseInstance = "";
            if (parameters.get("lh_service") != null) {
                lakehouseInstance = parameters.get("lh_service").toString();
                logger.info("lakehouseInstance: " + lakehouseInstance);
            }

            // Any unrecognized access_mode value is ignored, leaving the default gateway mode in
            // place.
            RunningMode mode = RunningMode.GATEWAY; 
            if (parameters.get("access_mode") != null) {
                String modeStr = parameters.get("access_mode").toString().toLowerCase();
                switch (modeStr) {
                    case "direct":
                        mode = RunningMode.COORDINATOR;
                        break;
                    case "dryrun":
                        mode = RunningMode.DRYRUN;
                        break;
                    case "across_vpc":
                        mode = RunningMode.ACROSS_VPC;
                        break;
                    case "direct_service":
                        mode = RunningMode.COORDINATOR_SERVICE;
                        break;
                }
                logger.info("running mode: {}", mode);
            }

            // The IGS master address and port are read only in the two coordinator modes; in other
            // modes they stay empty and 10086 even when the URL sets them.
            String igsMasterAddress = "";
            int igsMasterPort = 10086;
            if (mode == RunningMode.COORDINATOR || mode == RunningMode.COORDINATOR_SERVICE) {
                if (parameters.get("igs_master_address") != null) {
                    igsMasterAddress = parameters.get("igs_master_address").toString();
                    logger.info("igs_master_address: " + igsMasterAddress);
                }
                if (parameters.get("igs_master_port") != null) {
                    igsMasterPort = Integer.parseInt(parameters.get("igs_master_port").toString());
                    logger.info("igs_master_port: " + igsMasterPort);
                }
            }

            int queryTimeout = 0;  
            if (parameters.get("querytimeout") != null) {
                queryTimeout = Integer.parseInt((String) parameters.get("querytimeout"));
                logger.info("queryTimeout: {}", queryTimeout);
            }

            // Runs after the https mapping above, so use_http=true forces plain http for either
            // subname. Only the exact lowercase value true counts.
            if (parameters.get("use_http") != null && parameters.get("use_http").equals("true")) {
                scheme = "http";
                logger.info("use_http: true");
            }

            // Only the exact strings true or false change the flag; any other value keeps the
            // default of true set at the top of this method.
            if (parameters.get("use_new_restful") != null) {
                if (parameters.get("use_new_restful").equals("true")) {
                    useNewRestful = true;
                    logger.info("use_new_restful: true");
                } else if (parameters.get("use_new_restful").equals("false")) {
                    useNewRestful = false;
                    logger.info("use_new_restful: false");
                }
            }

            // Left at 0 when absent, which the constructor turns into one hour.
            long tokenExpireTimeMs = 0;
            if (parameters.get("token_expire_time_ms") != null) {
                tokenExpireTimeMs = Long.parseLong((String) parameters.get("token_expire_time_ms"));
                logger.info("token_expire_time_ms: {}", tokenExpireTimeMs);
            }
            // These write the static flags, so they affect every existing context, not just the
            // one being built.
            if (parameters.get("tableau_mode") != null) {
                tableauMode = parameters.get("tableau_mode").equals("true");
            }

            if (parameters.get("dbapi_mode") != null) {
                dbapiMode = parameters.get("dbapi_mode").equals("true");
            }

            // A tag longer than 1000 characters throws IllegalArgumentException, which the catch
            // below rewraps as an SQLException.
            String queryTag = "";
            if (parameters.get("query_tag") != null) {
                queryTag = parameters.get("query_tag").toString();
                if (queryTag.length() > 1000) {
                    throw new IllegalArgumentException("query_tag length should be less than 1000");
                }
                logger.info("query_tag: {}", queryTag);
            }

            long volumeTTL = 3600;
            if (parameters.get("volume_ttl") != null) {
                volumeTTL = Long.parseLong((String) parameters.get("volume_ttl"));
                logger.info("volume_ttl: {}", volumeTTL);
            }

            boolean volumeWithDownload = true;
            if (parameters.get("volume_with_download") != null) {
                volumeWithDownload = Boolean.parseBoolean((String) parameters.get("volume_with_download"));
                logger.info("volume_with_download: {}", volumeWithDownload);
            }

            boolean useObjectStoreHttps = true;
            if (parameters.get("use_object_store_https") != null) {
                useObjectStoreHttps = Boolean.parseBoolean((String) parameters.get("use_object_store_https"));
                logger.info("use_object_store_https: {}", useObjectStoreHttps);
            }

            String transpile = "";
            if (parameters.get("transpile") != null) {
                transpile = parameters.get("transpile").toString();
                logger.info("transpile_url: {}", transpile);
            }

            // Example: workspace ws with schema s gives namespace ws.s; an empty schema leaves
            // just ws.
            String namespace = workspace;
            if (!schema.isEmpty()) {
                namespace = workspace + "." + schema;
            }

            // Applied after the URL parameters, so a Properties value for lh_service, the
            // credentials or use_object_store_https replaces the URL's value. user is consulted
            // only when username is missing from the Properties.
            if (info != null) {
                if (info.getProperty("lh_service") != null) {
                    lakehouseInstance = info.getProperty("lh_service");
                    logger.info("lakehouseInstance from property: " + lakehouseInstance);
                }

                if (info.getProperty("username") != null) {
                    username = info.getProperty("username");
                    logger.info("username from property: " + username);
                } else if (info.getProperty("user") != null) {
                    username = info.getProperty("user");
                    logger.info("user from property: " + username);
                }

                if (info.getProperty("password") != null) {
                    password = info.getProperty("password");
                    logger.info("password from property: ********");
                }

                if (info.getProperty("use_object_store_https") != null) {
                    useObjectStoreHttps = Boolean.parseBoolean(info.getProperty("use_object_store_https"));
                    logger.info("use_object_store_https from property: {}", useObjectStoreHttps);
                }
            }

            // In gateway mode, a user name and a password together satisfy this check, as does a
            // non-empty magic_token on its own. The other modes skip the check.
            if (mode == RunningMode.GATEWAY && (username.isEmpty() || password.isEmpty()) && magicToken.isEmpty()) {
                logger.info("UserNameOrPassword is null.");
                throw new SQLException("UserNameOrPassword is null.");
            }

            return new CZConnectContext(url, scheme, endpoint, port, instance_name,
                    workspace, username, password, schema, virtualCluster, hybridPollingTimeout, namespace, lakehouseInstance, mode,
                    queryTimeout, configInUrl, igsMasterAddress, igsMasterPort, magicToken, useNewRestful, tokenExpireTimeMs,
                    useOssInternalEndpoint, httpPoolSize, queryTag, volumeTTL, volumeWithDownload, useObjectStoreHttps, transpile);
        } catch (Exception ex) {
            throw new SQLException("invalid url: " + ex.getMessage());
        }
    }

    public static boolean getTableauMode() {
        return tableauMode;
    }

    public static boolean getDbapiMode() {
        return dbapiMode;
    }

    @Override
    public String toString() {
        StringBuilder urlStr = new StringBuilder();
        urlStr.append(scheme);
        urlStr.append("://");
        urlStr.append(endpoint);
        return urlStr.toString();
    }

    /**
     * Serializes the identity fields, maxRowSize, priority and the current settings, with the
     * settings nested under configs. The password and token are not included.
     */
    public String toJson() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode object = mapper.createObjectNode();
        object.put("host", endpoint);
        object.put("instance", instance_name);
        object.put("user", userName);
        object.put("workspace", workspace);
        object.put("schema", schema);
        object.put("vc", virtualCluster);
        object.put("maxRowSize", maxRowSize);
        object.put("priority", priorityInString);

        ObjectNode settingNode = mapper.convertValue(settings, ObjectNode.class);
        object.put("configs", settingNode);

        return object.toString();
    }

    /**
     * Rejoins the instance name and the endpoint with a dot, reversing the split parse made on the
     * host, and appends the workspace path and the current schema as a query parameter.
     */
    String getIgsUrl() {
        String endpoint = this.endpoint;
        return String.format("igs:elveria://%s.%s/%s?schema=%s", instance_name, endpoint, workspace, schema);
    }

    String getSchema() {
        return schema;
    }

    public void setVc(String vc) {
        virtualCluster = vc;
    }

    void setPriorityInString(String s) {
        this.priorityInString = s;
    }

    void setSchema(String sch) {
        schema = sch;
        logger.info("switch schema: " + sch);
    }

    public String getHost() {
        return host;
    }

    String getEndpoint() {
        return endpoint;
    }

    public int getPort() {
        return port;
    }

    String getLakeHouseName() {
        return instance_name;
    }

    String getWorkspace() {
        return workspace;
    }

    String getUserName() {
        return userName;
    }

    String getPassword() {
        return password;
    }

    String getLakehouseInstance() {
        return lakehouseInstance;
    }

    /**
     * True only when the mode is COORDINATOR or ACROSS_VPC and use_oss_internal_endpoint was true;
     * the flag alone has no effect in the other modes.
     */
    boolean useInternalOssEndpoint() {
        boolean result = (mode == RunningMode.COORDINATOR || mode == RunningMode.ACROSS_VPC);
        result &= useOssInternalEndpointFlag;
        return result;
    }

    String getURL() {
        return url;
    }

    String getUrlForGetToken() {
        StringBuilder urlStr = new StringBuilder();
        urlStr.append(scheme + "://");
        urlStr.append(endpoint);
        urlStr.append("/elveria-portal/user/loginSingle");

        return urlStr.toString();
    }

    String getUrlForGetRegion() {
            StringBuilder urlStr = new StringBuilder();
            urlStr.append(scheme + "://");
            urlStr.append(endpoint);
            urlStr.append("/elveria-hornhub/hornhub/service/getInsideUrl");
            logger.info("getUrlForGetRegion: " + urlStr);
            return urlStr.toString();
    }

    /**
     * Needs both user name and password to be non-empty; token-only contexts reach the exception
     * branch.
     */
    Map<String, Object> getRequestBodyForGetToken() throws SQLException {
        if (!userName.isEmpty() && !password.isEmpty()) {
            Map<String, Object> request = new HashMap<>();
            request.put("username", userName);
            request.put("password", password);
            request.put("instanceName", instance_name);

            return request;
        } else {
            throw new SQLException("No user or password.");
        }
    }

    void setToken(String token) {this.token = token;}

    String getToken() {return token;}

    String getNamespace() {return namespace;}

    String getVirtualCluster() {
        return virtualCluster;
    }

    String getPriority() {
        return priorityInString;
    }

    public int getHybridPollingTimeout() {
        return hybridPollingTimeout;
    }

    void setHybridPollingTimeout(int timeout) {
        hybridPollingTimeout = timeout;
    }

    int getQueryMaxRetries() {
        return queryMaxRetries;
    }

    void setQueryMaxRetries(int maxRetries) {
        queryMaxRetries = maxRetries;
    }

    int getJDBCMode() {
        return jdbcMode;
    }

    void setJDBCMode(int mode) {
        this.jdbcMode = mode;
    }

    int getQueryTimeout() {
        return queryTimeout;
    }

    void setQueryTimeout(int timeout) {
        queryTimeout = timeout;
        logger.info("setQueryTimeout: {}", timeout);
    }

    int getMaxRowSize() {
        return maxRowSize;
    }

    /**
     * Stores the limit both as a field and as a settings entry so it goes out with the session
     * configs; resetConfigs drops the settings entry but leaves the field.
     */
    void setMaxRowSize(int count) {
        settings.put("cz.sql.result.row.partial.limit", String.valueOf(count));
        maxRowSize = count;
    }

    void setCsvFieldDelimiter(char delimiter) {
        csvFieldDelimiter = delimiter;
        logger.info("set csvFieldDelimiter {}", (int)csvFieldDelimiter);
    }

    void setCsvEscapeChar(char escapeChar) {
        csvEscapeChar = escapeChar;
        logger.info("set csvEscapeChar {}", (int)csvEscapeChar);
    }

    void setCsvWithHeader(boolean withHeader) {
        csvWithHeader = withHeader;
    }

    void setCsvSkipHeaer (boolean skipHeader) {
        csvSkipHeader = skipHeader;
    }

    void setCsvNullString(String nullString) {
        csvNullString = nullString;
    }

    /**
     * Accepts tags of up to 1000 characters inclusive; null or longer input throws and leaves the
     * current tag unchanged.
     */
    void setQueryTag(String tag) {
        if (tag != null && tag.length() <= 1000) {
            this.queryTag = tag;
        } else {
            throw new IllegalArgumentException("query tag is null or too long");
        }
    }

    char getCsvFieldDelimiter() {
        return csvFieldDelimiter;
    }

    char getCsvEscapeChar() {
        return csvEscapeChar;
    }

    boolean getCsvWithHeader() {
        return csvWithHeader;
    }

    boolean getCsvSkipHeader() {
        return csvSkipHeader;
    }

    String getCsvNullString() {
        return csvNullString;
    }

    void setCsvIgnoreMalformedRecord(Long count) {
        csvIgnoreMalformedRecord = count;
    }

    long getCsvTimeZonePlus() {
        return timeZone;
    }

    void setCsvTimeZonePlus(long tz) {
        timeZone = tz;
    }

    Long getCsvIgnoreMalformedRecord() {
        return csvIgnoreMalformedRecord;
    }

    void setConfig(String key, String value) {
        settings.put(key, value);
    }

    Map<String, String> getConfigs() {
        return settings;
    }

    /**
     * Restores the state the constructor built: clears everything, then reapplies the defaults and
     * then the URL configs, so session-level changes made through setConfig are lost.
     */
    void resetConfigs() {
        settings.clear();
        settings.putAll(defaultSettings);
        settings.putAll(configsInUrl);
    }

    /**
     * Removes the lower-cased key only; it does not restore that key's default or URL value.
     */
    void resetConfig(String key) {
        settings.remove(key.toLowerCase());
    }

    boolean showDebug() {
        return showDebugLog;
    }

    void setShowDebug(boolean show) {
        showDebugLog = show;
    }

    void setUserId(long userId) throws SQLException {
        this.userId = userId;
    }

    void setInstanceId(long instanceId) throws SQLException {
        this.instanceId = instanceId;
    }

    /**
     * An explicitly set id wins. Otherwise the instance name is read as a number, and a
     * non-numeric or empty name falls back to 1.
     */
    public long getInstanceId(){
        if(instanceId != -1){
            return instanceId;
        }
        try{
            return Long.parseLong(getLakeHouseName());
        }catch (NumberFormatException e){
            return 1L;
        }
    }

    /**
     * Without an explicit id the user name must be numeric, or Long.parseLong throws
     * NumberFormatException to the caller.
     */
    public long getUserId() {
        if(userId != -1) {
            return userId;
        }else{
            return Long.parseLong(getUserName());
        }
    }

    void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    /**
     * Allowed only in COORDINATOR mode. It puts workspace, schema, virtual cluster, ids, timeouts,
     * JDBC mode, row limit and settings back to their empty or starting values.
     */
    void clearContextForDirectMode() throws SQLException {
        if (mode != CZConnectContext.RunningMode.COORDINATOR) {
            throw new SQLException("Only direct access mode support clear context.");
        }

        // 清空上下文
        instanceId = -1;
        userId = -1;
        workspace = "";
        resetConfigs();
        schema = "";
        virtualCluster = "";
        showDebugLog = false;
        queryTimeout = 0;
        jdbcMode = 0;
        maxRowSize = 0;
    }

    public RunningMode getRunningMode() {
        return mode;
    }

    /**
     * Drops the oldest entry at the end once ten are held, then inserts at the front. Example:
     * with ten entries, entry ten is removed and the new statement becomes entry one.
     */
    public void addConfigStatementHistory(String statement) {
        logger.info("config statement histories: {}, {}", configStatements.size(), statement);
        if (configStatements.size() >= 10) {
            configStatements.remove(configStatements.size() - 1);
        }
        configStatements.add(0, statement);
    }

    public List<String> getConfigStatementHistory() {
        // Returns the live list, so callers see later additions and can modify the stored history.
        return configStatements;
    }

    public String getIgsMasterAddress() {
        return igsMasterAddress;
    }

    public int getIgsMasterPort() {
        return igsMasterPort;
    }

    public boolean isUseNewRestful() {
        return useNewRestful;
    }

    public long getTokenExpireTimeMs() {
        return tokenExpireTimeMs;
    }

    public boolean useOssInternalEndpointFlag() {
        return useOssInternalEndpointFlag;
    }

    public HttpHelper getHttpHelper() {
        return httpHelper;
    }

    public String getQueryTag() {
        return queryTag;
    }

    public String getVolumePath() {
        return volumePath;
    }

    public void setVolumePath(String volumePath) {
        this.volumePath = volumePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getVolumeParallel() {
        return volumeParallel;
    }

    public void setVolumeParallel(int volumeParallel) {
        this.volumeParallel = volumeParallel;
    }

    public boolean isVolumeAutoCompress() {
        return volumeAutoCompress;
    }

    public void setVolumeAutoCompress(boolean volumeAutoCompress) {
        this.volumeAutoCompress = volumeAutoCompress;
    }

    public String getVolumeSourceCompressionType() {
        return volumeSourceCompressionType;
    }

    public void setVolumeSourceCompressionType(String volumeSourceCompressionType) { this.volumeSourceCompressionType = volumeSourceCompressionType; }

    public long getVolumeTTL() {
        return volumeTTL;
    }

    public void setVolumeTTL(long volumeTTL) {
        this.volumeTTL = volumeTTL;
    }

    public boolean getVolumeDownloadFlag() {
        return volumeDownloadFlag;
    }

    public void setVolumeDownloadFlag(boolean volumeDownloadFlag) {
        this.volumeDownloadFlag = volumeDownloadFlag;
    }

    public String getVolumePattern() {
        return volumePattern;
    }

    public void setVolumePattern(String volumePattern) {
        this.volumePattern = volumePattern;
    }

    public int getJdbcQueryTimeoutMs() {
        return jdbcQueryTimeoutMs;
    }

    public void setJdbcQueryTimeoutMs(int jdbcQueryTimeoutMs) {
        this.jdbcQueryTimeoutMs = jdbcQueryTimeoutMs;
    }

    public boolean useObjectStoreHttps() {
        return useObjectStoreHttps;
    }

    public String transpileUrl() {
        return transpile;
    }
}
