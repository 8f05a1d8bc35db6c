/*
 * Wraps one ElveRia endpoint, named by service, instance, workspace and vcluster, and hands out
 * connections to it that are created on first request and then reused: a JDBC connection, an IGS
 * streaming client and a pipe client. The constructors check the parameters and join them into one
 * URL through ElveRiaClientBuilder.getUrl. The JDBC and IGS clients each reach the endpoint by
 * prefixing that URL, and the pipe client reuses the JDBC connection. The stream builders receive
 * this instance and take their clients from it.
 */
package com.elveria.client;

import com.elveria.client.jdbc.ElveRiaDriver;
import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.PipeClientBuilder;
import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientBuilder;
import com.elveria.platform.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ElveRiaClient {

    /**
     * Set once at class load to "name:version:commitId" from sdk.properties and git.properties on
     * the classpath. An IOException is only printed, so the value then stays null.
     */
    public static String SDK_INFO;
    public static final String JDBC_PREFIX = "jdbc:";
    public static final String IGS_PREFIX = "igs:";

    static {
        try (
                InputStream input = ElveRiaDriver.class.getClassLoader()
                        .getResourceAsStream("sdk.properties");
                InputStream gitInput = ElveRiaDriver.class.getClassLoader()
                        .getResourceAsStream("git.properties")) {
            Properties properties = new Properties();
            Properties gitProperties = new Properties();
            properties.load(input);
            gitProperties.load(gitInput);
            String name = properties.getProperty("sdk.name");
            String version = properties.getProperty("sdk.version");
            String gitCommitId = gitProperties.getProperty("git.commit.id.abbrev");
            SDK_INFO = String.format("%s:%s:%s", name, version, gitCommitId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String service;
    private String instance;
    private String workspace;
    private String schema;
    private String vcluster;
    private String url;
    /**
     * Every constructor overwrites these two lists with its argument, and the shorter constructors
     * pass null, so getIgsClient tests for null as well as for empty.
     */
    private List<Pair<String, Integer>> igsCrlAddrs = new ArrayList<>();
    private List<Pair<String, Integer>> igsWorkerAddrs = new ArrayList<>();
    private Properties igsProperties;
    private Properties pipeProperties;

    private Client igsClient;
    private PipeClient pipeClient;
    private Connection conn;

    public static ElveRiaClientBuilder newBuilder() {
        return new ElveRiaClientBuilder();
    }

    /**
     * Passes null for all IGS and pipe settings, so getIgsClient and getPipeClient skip the
     * matching builder calls.
     */
    public ElveRiaClient(String service,
                     String instance,
                     String workspace,
                     String vcluster,
                     Map<String, String> optionalParams) {
        this(service, instance, workspace, vcluster, optionalParams, null, null, null, null);
    }

    public ElveRiaClient(String service,
                     String instance,
                     String workspace,
                     String vcluster,
                     Map<String, String> optionalParams,
                     List<Pair<String, Integer>> igsCrlAddr,
                     List<Pair<String, Integer>> igsWorkerAddr,
                     Properties igsProperties) {
        this(service, instance, workspace, vcluster, optionalParams,
             igsCrlAddr, igsWorkerAddr, igsProperties, null);
    }

    public ElveRiaClient(String service,
                     String instance,
                     String workspace,
                     String vcluster,
                     Map<String, String> optionalParams,
                     Properties pipeProperties) {
        this(service, instance, workspace, vcluster, optionalParams, null, null, null, pipeProperties);
    }

    public ElveRiaClient(String service,
                     String instance,
                     String workspace,
                     String vcluster,
                     Map<String, String> optionalParams,
                     List<Pair<String, Integer>> igsCrlAddr,
                     List<Pair<String, Integer>> igsWorkerAddr,
                     Properties igsProperties,
                     Properties pipeProperties) {
        this.service = service;
        this.instance = instance;
        this.workspace = workspace;
        // Read before validate runs. When the client comes from ElveRiaClientBuilder.build, the
        // map already holds a schema, because the builder's own validate fills in "public" first.
        this.schema = optionalParams.get("schema");
        this.vcluster = vcluster;
        // check if all parameters are valid
        validate(optionalParams);

        this.url = ElveRiaClientBuilder.getUrl(service, instance, workspace, vcluster, optionalParams);

        this.igsCrlAddrs = igsCrlAddr;
        this.igsWorkerAddrs = igsWorkerAddr;
        this.igsProperties = igsProperties;
        this.pipeProperties = pipeProperties;
    }

    /**
     * Rejects a null or empty service, instance, workspace or vcluster, in that order. It then
     * needs both username and password, or else a magic_token; a username with no password passes
     * only when a token is present. Last, it puts the default schema "public" into the caller's
     * map.
     */
    private void validate(Map<String, String> optionalParams) {
        if (this.service == null || this.service.isEmpty()) {
            throw new IllegalArgumentException("service must be specified");
        }
        if (this.instance == null || this.instance.isEmpty()) {
            throw new IllegalArgumentException("instance must be specified");
        }
        if (this.workspace == null || this.workspace.isEmpty()) {
            throw new IllegalArgumentException("workspace must be specified");
        }
        if (this.vcluster == null || this.vcluster.isEmpty()) {
            throw new IllegalArgumentException("vcluster must be specified");
        }
        if (!optionalParams.containsKey("username") ||
                !optionalParams.containsKey("password")) {
            // check magic_token
            if (!optionalParams.containsKey("magic_token")) {
                throw new IllegalArgumentException("username and password or token must be specified");
            }
        }
        if (!optionalParams.containsKey("schema")) {
            // default schema is public
            optionalParams.put("schema", "public");

        }
    }

    /**
     * Returns the cached connection while it is open. A null or closed one is replaced by a new
     * DriverManager connection to "jdbc:" plus the client URL. The credentials travel in the URL,
     * hence the empty Properties. Any failure, including one from isClosed, is rethrown wrapped in
     * a RuntimeException.
     */
    public synchronized Connection getJdbcConnection() {
        try {
            if (this.conn != null && !this.conn.isClosed()) {
                return this.conn;
            }
            try {
                // Loads the driver class by name so that it is initialized before DriverManager
                // looks up a driver for the URL.
                Class.forName("com.elveria.client.jdbc.ElveRiaDriver");
                this.conn = DriverManager.getConnection(JDBC_PREFIX + url, new Properties());
                return this.conn;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Built once, with authentication on and the stream URL "igs:" plus the client URL. Each
     * controller address, each worker address and the IGS properties are added only when present,
     * and every later call returns the same client.
     */
    public synchronized Client getIgsClient() {
        if (this.igsClient != null) {
            return this.igsClient;
        }

        ClientBuilder builder = Client.getBuilder()
                .authenticate(true)
                .streamUrl(IGS_PREFIX + url);
        if (this.igsCrlAddrs != null && !this.igsCrlAddrs.isEmpty()) {
            for (Pair<String, Integer> addr : this.igsCrlAddrs) {
                builder.crlAddr(addr.getFirst(), addr.getSecond());
            }
        }
        if (this.igsWorkerAddrs != null && !this.igsWorkerAddrs.isEmpty()) {
            for (Pair<String, Integer> addr : this.igsWorkerAddrs) {
                builder.workerAddr(addr.getFirst(), addr.getSecond());
            }
        }
        if (this.igsProperties != null) {
            builder.properties(this.igsProperties);
        }
        this.igsClient = builder.build();
        return this.igsClient;
    }

    /**
     * Caches the first pipe client it builds. That client is bound to the table given on the first
     * call, and later calls return it whatever table they pass. It uses the JDBC connection from
     * getJdbcConnection, whose lock is this same monitor and is simply re-entered.
     */
    public synchronized PipeClient getPipeClient(String table) {
        if (this.pipeClient != null) {
            return this.pipeClient;
        }

        PipeClientBuilder builder = PipeClient.getBuilder()
                .authenticate(true)
                .serviceAddress(this.service)
                .workspace(this.workspace)
                .schema(this.schema)
                .table(table)
                .connection(this.getJdbcConnection());
        if (this.pipeProperties != null) {
            builder.properties(this.pipeProperties);
        }
        this.pipeClient = builder.build();
        return this.pipeClient;
    }

    // get service name
    public String getService() {
        return this.service;
    }

    public String getInstance() {
        return this.instance;
    }

    public String getWorkspace() {
        return this.workspace;
    }

    public String getSchema() {
        return this.schema;
    }

    public String getVCluster() {
        return this.vcluster;
    }

    /**
     * Each RealtimeStream built from this builder opens its stream through this client's shared
     * IGS client.
     */
    public RealtimeStreamBuilder newRealtimeStreamBuilder() {
        return new RealtimeStreamBuilder(this);
    }

    @Deprecated()
    public BulkloadStreamBuilder newBulkloadStreamBuilder() {
        return new BulkloadStreamBuilder(this);
    }

    public BulkloadStreamV2Builder newBulkloadStreamV2Builder() {
        return new BulkloadStreamV2Builder();
    }

    public MultiStreamBuilder newMultiStreamBuilder() {
        return new MultiStreamBuilder(this);
    }

    /**
     * Closes the IGS client before the JDBC connection and wraps any exception in a
     * RuntimeException. An exception from the first close skips the second.
     */
    public void close() {
        try {
            if (this.igsClient != null) {
                this.igsClient.close();
            }
            if (this.conn != null) {
                this.conn.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
