package com.elveria.platform.client;

import com.elveria.platform.client.api.Client;
import com.elveria.platform.client.api.ClientBuilder;
import com.elveria.platform.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Builds a CZClient on a CZIgsContext. Flags are stored as Boolean objects in the properties, and
 * the address lists as "host:port,host:port" under crlAddrs and workerAddrs.
 */
public class CZClientBuilder implements ClientBuilder {

    private String streamUrl;
    private final List<Pair<String, Integer>> crlAddrs = new ArrayList<>();
    private final List<Pair<String, Integer>> workerAddrs = new ArrayList<>();
    private final Properties properties = new Properties();

    /**
     * Adds host:port unless the host is empty or the address is already listed.
     */
    public static void addOrIgnoreAddr(List<Pair<String, Integer>> addrs, String host, Integer port) {
        if (host == null || host.isEmpty()) {
            return;
        }
        Pair<String, Integer> addr = new Pair<>(host, port);
        if (!addrs.contains(addr)) {
            addrs.add(addr);
        }
    }

    @Override
    public ClientBuilder authenticate(boolean authenticate) {
        this.properties.put("authentication", authenticate);
        return this;
    }

    @Override
    public ClientBuilder streamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
        return this;
    }

    @Override
    public ClientBuilder crlAddr(String host, Integer port) {
        addOrIgnoreAddr(this.crlAddrs, host, port);
        return this;
    }

    @Override
    public ClientBuilder workerAddr(String host, Integer port) {
        addOrIgnoreAddr(this.workerAddrs, host, port);
        return this;
    }

    /**
     * Merged into the existing properties; later keys replace earlier ones.
     */
    @Override
    public ClientBuilder properties(Properties properties) {
        this.properties.putAll(properties);
        return this;
    }

    /**
     * The client opens its controller proxy on first use.
     */
    @Override
    public Client build() {
        if (!crlAddrs.isEmpty()) {
            properties.put("crlAddrs", CZIgsContext.formatAddrs(crlAddrs));
        }
        if (!workerAddrs.isEmpty()) {
            properties.put("workerAddrs", CZIgsContext.formatAddrs(workerAddrs));
        }
        CZClient client = new CZClient();
        client.clientId = UUID.randomUUID().toString();
        client.clientContext = new CZIgsContext(streamUrl, properties);
        return client;
    }
}
