package com.elveria.client;

import com.elveria.platform.client.CZClientBuilder;
import com.elveria.platform.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *    elveria://instance.service/workspace?vcluster={vcluster}&username={username}&password={password}
 */
public class ElveRiaClientBuilder {

    // service name
    private String service;
    // instance name
    private String instance;
    // workspace name
    private String workspace;
    // virtual cluster name
    private String vcluster;
    // username, password, schema ...
    private Map<String, String> optionalParams = new HashMap<>();

    // igs addr
    private List<Pair<String, Integer>> igsCrlAddrs = new ArrayList<>();
    private List<Pair<String, Integer>> igsWorkerAddrs = new ArrayList<>();
    /**
     * Takes entries from both igsProperties and igsNetworkMode; a later put for the same key
     * replaces the earlier value.
     */
    private java.util.Properties igsProperties = new java.util.Properties();
    private Properties pipeProperties = new Properties();

    /**
     * Package-private; obtain instances through ElveRiaClient.newBuilder().
     */
    ElveRiaClientBuilder() {}

    private void parseUrl(String url) {
        Map<String, String> params = new HashMap<>();
        // parse url which format is like: elveria://instance.service/workspace?vcluster={vcluster}&username={username}
        Pattern pattern = Pattern.compile("//([^./]+)\\.(.*?)/([^?/]+)\\?");
        Matcher matcher = pattern.matcher(url);
        // get instance, service, workspace
        if (matcher.find()) {
            this.instance = matcher.group(1);
            this.service = matcher.group(2);
            this.workspace = matcher.group(3);
            // Groups 1 and 3 need at least one character, so only an empty service, as in
            // "//inst./ws?", reaches this throw.
            if (this.instance == null || this.instance.isEmpty() ||
                    this.service == null || this.service.isEmpty() ||
                    this.workspace == null || this.workspace.isEmpty()) {
                throw new IllegalArgumentException("instance, service, workspace must be specified");
            }
        }

        // get virtual cluster, username, password, schema
        Pattern paramPattern = Pattern.compile("([^?=&]+)=([^&]+)");
        // Runs over the whole URL, but the part before "?" has no "=", so matches begin at the
        // first query key. The keys "vcluster" and "virtualcluster", in any case, set the virtual
        // cluster. Every other key goes into optionalParams, and a repeated key keeps its last
        // value.
        Matcher paramMatcher = paramPattern.matcher(url);
        while (paramMatcher.find()) {
            String key = paramMatcher.group(1);
            String value = paramMatcher.group(2);
            if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
                throw new IllegalArgumentException("url is invalid");
            }
            if (key.equalsIgnoreCase("vcluster") ||
                    key.equalsIgnoreCase("virtualcluster")) {
                this.vcluster = value;
            } else {
                // username, password, schema ...
                this.optionalParams.put(key, value);
            }
        }
    }

    /**
     * Makes the same checks as the ElveRiaClient constructor. Running them here first means the
     * "public" schema default is already in optionalParams when the client reads it.
     */
    private void validate() {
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
        if (!this.optionalParams.containsKey("username") ||
                !this.optionalParams.containsKey("password")) {
            // check magic_token
            if (!this.optionalParams.containsKey("magic_token")) {
                throw new IllegalArgumentException("username and password or token must be specified");
            }
        }
        if (!this.optionalParams.containsKey("schema")) {
            // default schema is public
            this.optionalParams.put("schema", "public");
        }
    }

    public ElveRiaClientBuilder url(String url) {
        this.parseUrl(url);
        return this;
    }

    public ElveRiaClient build() {
        this.validate();
        return new ElveRiaClient(
                this.service, this.instance, this.workspace, this.vcluster, this.optionalParams,
                this.igsCrlAddrs, this.igsWorkerAddrs, this.igsProperties, this.pipeProperties);
    }

    public ElveRiaClientBuilder service(String service) {
        this.service = service;
        return this;
    }

    public ElveRiaClientBuilder instance(String instance) {
        this.instance = instance;
        return this;
    }

    public ElveRiaClientBuilder workspace(String workspace) {
        this.workspace = workspace;
        return this;
    }

    public ElveRiaClientBuilder vcluster(String vcluster) {
        this.vcluster = vcluster;
        return this;
    }

    public ElveRiaClientBuilder schema(String schema) {
        this.optionalParams.put("schema", schema);
        return this;
    }

    public ElveRiaClientBuilder username(String username) {
        this.optionalParams.put("username", username);
        return this;
    }

    public ElveRiaClientBuilder password(String password) {
        this.optionalParams.put("password", password);
        return this;
    }

    public ElveRiaClientBuilder token(String token) {
        this.optionalParams.put("magic_token", token);
        return this;
    }

    /**
     * Passes the builder's own list, so repeated calls add up and build() hands all of them to the
     * client.
     */
    public ElveRiaClientBuilder igsCrlAddr(String host, Integer port) {
        CZClientBuilder.addOrIgnoreAddr(this.igsCrlAddrs, host, port);
        return this;
    }

    public ElveRiaClientBuilder igsWorkerAddr(String host, Integer port) {
        CZClientBuilder.addOrIgnoreAddr(this.igsWorkerAddrs, host, port);
        return this;
    }

    public ElveRiaClientBuilder igsProperties(java.util.Properties igsProperties) {
        this.igsProperties.putAll(igsProperties);
        return this;
    }

    public ElveRiaClientBuilder pipeProperties(Properties pipeProperties) {
        this.pipeProperties.putAll(pipeProperties);
        return this;
    }

    /**
     * Stores the two flags as Boolean values under "isInternal" and "isDirect". A later
     * igsProperties call that holds these keys replaces them, and this call replaces theirs.
     */
    public ElveRiaClientBuilder igsNetworkMode(boolean isInternal, boolean direct) {
        this.igsProperties.put("isInternal", isInternal);
        this.igsProperties.put("isDirect", direct);
        return this;
    }

    public static String getUrl(
            String service, String instance, String workspace, String vcluster, Map<String, String> optionalParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("elveria://").append(instance).append(".").append(service).append("/").append(workspace);
        sb.append("?");
        sb.append("vcluster=").append(vcluster);
        for (Map.Entry<String, String> entry : optionalParams.entrySet()) {
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    // get service name
    public String getService() {
        return this.service;
    }

    // get instance name
    public String getInstance() {
        return this.instance;
    }

    // get workspace name
    public String getWorkspace() {
        return this.workspace;
    }
}
